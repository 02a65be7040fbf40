/*
 * Empty FileProvider subclass, giving the image picker its own provider class.
 */
package com.ralnorel;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {

}
