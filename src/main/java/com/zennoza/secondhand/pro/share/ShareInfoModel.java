/*
 * Holds the share info from the server. Jackson ignores unknown properties at both levels. data
 * supplies the ShareInfoData that BaseShareActivity shares as shareInfo. The string getters run
 * their values through StringUtils, so callers such as BaseShareActivity test them with isEmpty
 * rather than checking for null.
 */
package com.zennoza.secondhand.pro.share;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.live.kernal.http.BaseModel;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.io.Serializable;

/**
 * 从服务端获取分享信息Model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareInfoModel extends BaseModel {

    private ShareInfoData data;

    public ShareInfoData getData() {
        return data;
    }

    public void setData(ShareInfoData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ShareInfoData implements Serializable {
        private String url;
        private String title;
        private String desc;
        private String imgUrl;
        private String circleTitle;
        /**
         * Set from code for image sharing; BaseShareActivity prefers it over imgUrl when it is
         * non-null and not recycled.
         */
        public Bitmap bitmap;


        public String getUrl() {
            return StringUtils.nullToEmpty(url);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return StringUtils.nullToEmpty(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return StringUtils.nullToEmpty(desc);
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImgUrl() {
            return StringUtils.nullToEmpty(imgUrl);
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getCircleTitle() {
            // Passes getTitle() as the default to StringUtils.defaultIfEmpty; this is the title
            // BaseShareActivity uses for WeChat Moments.
            return StringUtils.defaultIfEmpty(circleTitle, getTitle());
        }

        public void setCircleTitle(String circleTitle) {
            this.circleTitle = circleTitle;
        }
    }
}
