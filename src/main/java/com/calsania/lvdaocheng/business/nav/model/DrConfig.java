/*
 * Holds image and video upload settings as strings and turns them into a flag and a number on
 * request. Both nested holders are inner classes, created together with each DrConfig.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class DrConfig {
    public DrConfig.DrImage image = new DrImage();
    public DrConfig.DrVideo video = new DrVideo();

    //上传图片配置
    public class DrImage {
        public String imageCrossLogic;
        public String imageStopLogic;
        public String imageStatus;

        /**
         * True only when the status is exactly "0"; any other value or null gives false.
         */
        public boolean isUploadImage() {
            if (imageStatus != null) {
                return imageStatus.equals("0"); //true--说明上传
            }
            return false;
        }

        /**
         * Takes the part before the first comma, so "1.5,3" gives 1.5; a value with no comma gives
         * 0f, and a part that is not a number throws NumberFormatException.
         */
        public float getImageCrossLogic() {
            if (imageCrossLogic != null && imageCrossLogic.contains(",")) {
                return Float.parseFloat(imageCrossLogic.split(",")[0]);
            }
            return 0f;
        }
    }

    //上传视频配置
    public class DrVideo {
        public String videoCrossLogic;
        public String videoStopLogic;
        public String videoStatus;

        public boolean isUploadVideo() {
            if (videoStatus != null) {
                return videoStatus.equals("0"); //true--说明上传
            }
            return false;
        }

        /**
         * Unlike the image version, this parses the whole string, so "2" gives 2.0, and a value
         * containing a comma throws NumberFormatException.
         */
        public float getImageCrossLogic() {
            if (videoCrossLogic != null) {
                return Float.parseFloat(videoCrossLogic);
            }
            return 0f;
        }

    }

}
