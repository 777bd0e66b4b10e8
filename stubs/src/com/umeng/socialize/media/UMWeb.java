// Stand-in for Umeng share's UMWeb: written from this app's callers.
package com.umeng.socialize.media;

/** A web page to share: link, title, description and thumbnail. */
public class UMWeb {
    private final String url;
    private String title, description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "UMWeb{" + url + ", " + title + ", " + description + ", thumb=" + (thumb == null ? null : thumb.toUrl()) + "}";
    }
}
