// Stand-in for PictureSelector's second album style (not served here): the same album screen.
package com.luck.picture.lib;

public class PictureSelectorWeChatStyleActivity extends PictureSelectorActivity {}
