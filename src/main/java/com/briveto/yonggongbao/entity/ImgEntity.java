/*
 * Image row of id and url with two id markers: createNullEntity builds id -1 with an empty url,
 * and isNetPic is true only for id -3.
 */
package com.briveto.yonggongbao.entity;

public class ImgEntity extends BaseListResult<ImgEntity> {

    private static final long serialVersionUID = 1002030867487933193L;

    public String id;
    public String url;

    public ImgEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public static ImgEntity createNullEntity() {
        return new ImgEntity("-1", "");
    }

    public boolean isNetPic() {
        return "-3".equals(id);
    }

    @Override
    public String toString() {
        // Also prints status, info and errCode, which come from the superclass.
        return "ImgEntity{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", status=" + status +
                ", info='" + info + '\'' +
                ", errCode='" + errCode + '\'' +
                '}';
    }
}
