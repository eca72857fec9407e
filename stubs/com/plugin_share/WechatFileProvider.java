// Stand-in for the "plugin_share" Flutter plugin's FileProvider, through which shared files are handed to other apps.
package com.plugin_share;

import androidx.core.content.FileProvider;

public class WechatFileProvider extends FileProvider {
}
