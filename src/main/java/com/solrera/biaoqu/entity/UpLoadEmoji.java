package com.solrera.biaoqu.entity;

/**
 * EventBus event posted after an emoji or emoji group has been uploaded; it carries no data.
 */
public class UpLoadEmoji {
}
