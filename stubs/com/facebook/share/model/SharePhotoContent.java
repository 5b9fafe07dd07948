// Stand-in for the Facebook SDK's photo content.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(List<SharePhoto> photos) {
        mPhotos = photos;
    }

    public List<SharePhoto> getPhotos() {
        return mPhotos;
    }

    public static class Builder {
        private final List<SharePhoto> mPhotos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            mPhotos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(mPhotos);
        }
    }
}
