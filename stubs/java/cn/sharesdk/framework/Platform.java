/* Stand-in for the ShareSDK share SDK (not served): only the members the app calls; it shares nothing. */
package cn.sharesdk.framework;

public final class Platform {
    public static final int SHARE_IMAGE = 1;
    public static final int SHARE_WEBPAGE = 2;

    private PlatformActionListener platformActionListener;

    Platform() {
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    /** Nothing can be shared here, so the listener always hears onError (the screens toast a failure). */
    public void share(ShareParams params) {
        // The params are never read here; the real ShareSDK Platform sends them to the chosen
        // platform and reports onComplete, onError or onCancel by outcome.
        if (platformActionListener != null) {
            platformActionListener.onError(this, 0, new UnsupportedOperationException("sharing is not available in this build"));
        }
    }

    /** What the share screens fill in; getters only where Kotlin assigns the value as a property. */
    public static final class ShareParams {
        private int shareType;
        private String imagePath;
        private String title;
        private String titleUrl;
        private String site;
        private String siteUrl;
        private String text;
        private String imageUrl;
        private String url;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
