/*
 * Web page share media: title, description, address and thumbnail bitmap, each set on its own;
 * only the address can be read back. Fields stay null until their setter runs.
 */
package com.cyrelia.common.data.share;

import android.graphics.Bitmap;

public class ShareWebBean implements IShareMedia {
    private String title;
    private String description;
    private String webPageUrl;
    private Bitmap thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
