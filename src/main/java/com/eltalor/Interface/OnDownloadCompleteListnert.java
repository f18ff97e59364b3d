/*
 * Single callback that hands over the File once it has been created.
 */
package com.eltalor.Interface;

import java.io.File;

public interface OnDownloadCompleteListnert
{
    public void onSuccessFullyCreated(File file);
}
