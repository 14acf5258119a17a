/*
 * An empty FileProvider subclass with no behavior of its own.
 */
package com.solrera.biaoqu.appupdate;

import android.support.v4.content.FileProvider;

public class UpgradeApkFileProvider extends FileProvider {
}
