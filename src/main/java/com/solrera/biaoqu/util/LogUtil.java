/*
 * Single logging entry point; log takes a tag and a message and discards both.
 */
package com.solrera.biaoqu.util;

/**
 * 日志输出（当前为空实现，不输出任何内容）
 */
public class LogUtil {

    public static void log(String tag,String log){
    }

}
