/*
 * Holds the fields read from an ID card photo, front or back, with image_status reporting how the
 * recognition went. checkSFZIsRight validates the front fields and checkSFZIsRight2 validates the
 * back fields. Both return an empty string when everything passes and otherwise a message meant
 * for the user. The two getSFZShowStr methods build multi-line display text from the same fields.
 * Text fields start as empty strings, so the checks and display code see "" rather than null for a
 * field that is never assigned.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;
import android.util.Log;

import com.briveto.yonggongbao.utils.DateUtils;
import com.briveto.yonggongbao.utils.IdCardInfo;
import com.briveto.yonggongbao.utils.ValidateUtils;

import java.io.Serializable;

public class BaiduAIResultEntity implements Serializable {
    public boolean is_zheng;//是否是正面
    public String image_status;//图片状态normal-识别正常，
    // reversed_side-身份证正反面颠倒，non_idcard-上传的图片中不包含身份证，blurred-身份证模糊，
    // other_type_card-其他类型证照，over_exposure-身份证关键字段反光或过曝，over_dark-身份证欠曝（亮度过低），
    // unknown-未知状态

    public String edit_tool = "";
    public String log_id = "";

    //识别正常返回的数据
    public String zhuzhi = "";//住址
    public String birth = "";//生日
    public String name = "";//姓名
    public String code = "";//身份证号
    public String sexy = "";//性别
    public String minzu = "";//民族
    //识别正常返回的数据

    //识别反面返回的数据
    public String shixiaoriqi = "";//失效日期
    public String qianfajiguan = "";//签发机关
    public String qianfariqi = "";//签发日期
    //识别反面返回的数据

    /**
     * 获取照片状态的文字描述
     */
    public String getImageStatusStr() {
        // Maps each known status code to its Chinese text. Any code not listed, including an empty
        // string, falls through to "未知".
        if (image_status.equals("normal")) {
            return "识别正常";
        }
        if (image_status.equals("reversed_side")) {
            return "身份证正反面颠倒";
        }
        if (image_status.equals("non_idcard")) {
            return "上传的图片中不包含身份证";
        }
        if (image_status.equals("blurred")) {
            return "身份证模糊";
        }
        if (image_status.equals("other_type_card")) {
            return "其他类型证照";
        }
        if (image_status.equals("over_exposure")) {
            return "身份证关键字段反光或过曝";
        }
        if (image_status.equals("over_dark")) {
            return "身份证欠曝（亮度过低）";
        }
        if (image_status.equals("unknown")) {
            return "未知状态";
        }
        return "未知";
    }

    /**
     * 检查身份证正面的信息是否都符合规范
     */
    public String checkSFZIsRight() {
        // An empty or null status fails at once. "normal", "unknown" and any unlisted code go on
        // to the field checks; only the six listed problem codes are rejected here.
        if (TextUtils.isEmpty(image_status)) {
            return "身份证校验失败!";
        }
        if (image_status.equals("reversed_side")) {
            return "身份证正反面颠倒!请重新拍摄";
        }
        if (image_status.equals("non_idcard")) {
            return "图片中不包含身份证!请重新拍摄";
        }
        if (image_status.equals("blurred")) {
            return "身份证模糊!请重新拍摄";
        }
        if (image_status.equals("other_type_card")) {
            return "证件为其他类型证照!请重新拍摄";
        }
        if (image_status.equals("over_exposure")) {
            return "身份证关键字段反光或过曝!请重新拍摄";
        }
        if (image_status.equals("over_dark")) {
            return "身份证欠曝（亮度过低）,请重新拍摄";
        }
        //每个字段都不能空
        if (TextUtils.isEmpty(zhuzhi) || TextUtils.isEmpty(birth)
                || TextUtils.isEmpty(name) || TextUtils.isEmpty(code)
                || TextUtils.isEmpty(sexy) || TextUtils.isEmpty(minzu)) {
            return "身份证信息不完整!请重新拍摄";
        } else {
            Log.e("zhuxu", "身份证信息完整!");
        }
        //检查身份证号 (必须是合法的)
        if (!ValidateUtils.isValidIdCard(code)) {
            return "识别身份证号码格式验证失败!请重新拍摄";
        }
        Log.e("zhuxu", "身份证号码格式正确!");
        //分解出生日期后和birth比较，必须相等
        IdCardInfo info;
        // The recognized birth string must equal getBirthDate exactly. Any difference in
        // formatting between the recognized text and IdCardInfo's output also fails.
        info = new IdCardInfo(code);
        if (!birth.equals(info.getBirthDate())) {
            return "身份证信息验证失败!请重新拍摄";
        }
        Log.e("zhuxu", "身份证生日符合!");
        //分解出性别后和sexy比较，必须相等
        IdCardInfo info2;
        info2 = new IdCardInfo(code);
        // Gender is held to the same exact-match rule: the recognized text must be identical to
        // what getGender returns.
        if (!sexy.equals(info2.getGender())) {
            return "身份证信息验证失败!请重新拍摄";
        }
        Log.e("zhuxu", "身份证性别符合!");
        // An empty string is the success signal, so callers must test for "" rather than null.
        return "";
    }

    /**
     * 检查身份证背面界面的信息是否都符合规范
     * 1.签发时间小于失效时间
     * 2.失效时间大于当前时间
     */
    public String checkSFZIsRight2() {
        //每个字段都不能空
        if (TextUtils.isEmpty(shixiaoriqi) || TextUtils.isEmpty(qianfajiguan)
                || TextUtils.isEmpty(qianfariqi)) {
            return "身份证信息不完整!请重新拍摄";
        } else {
            Log.e("zhuxu", "身份证信息完整!");
        }
        //签发时间小于失效时间。除了长期的情况
        try {
        if (!"长期".equals(shixiaoriqi)) {
            // Dates are compared as plain integers. This works for fixed-width, year-first digits:
            // 20150101 < 20350101. Non-digit text fails validation with an error message. "长期"
            // skips this check and the expiry check.
            if (Integer.parseInt(qianfariqi) >= Integer.parseInt(shixiaoriqi)) {
                return "身份证信息验证失败!请重新拍摄";
            }
        }
        Log.e("zhuxu", "签发日期合理!");
        //失效时间大于当前时间
        if ("长期".equals(shixiaoriqi)) {
            Log.e("zhuxu", "长期身份证未过期!");
        } else {
            // The expiry must be strictly greater than today's key, so an expiry equal to today is
            // treated as expired and returns the expired message.
            if (Integer.parseInt(shixiaoriqi) <= Integer.parseInt(DateUtils.getTodayKey())) {
                return "身份证已过期!请重新拍摄";
            } else {
                Log.e("zhuxu", "身份证未过期!");
            }
        }
        } catch (NumberFormatException e) {
            return "身份证信息验证失败!请重新拍摄";
        }
        return "";
    }

    /**
     * 获取身份证正面的信息展示
     */
    public String getSFZShowStr() {
        // Builds six lines in a fixed order (name, sex, ethnicity, birth, address and ID number),
        // with no trailing newline after the last.
        String strShow = "";
        strShow += "姓名:" + name;
        strShow += "\n";
        strShow += "性别:" + sexy;
        strShow += "\n";
        strShow += "民族:" + minzu;
        strShow += "\n";
        strShow += "生日:" + birth;
        strShow += "\n";
        strShow += "住址:" + zhuzhi;
        strShow += "\n";
        strShow += "身份证号码:" + code;
        return strShow;
    }

    /**
     * 获取身份证背面面的信息展示
     */
    public String getSFZShowStr2() {
        // Unlike the front text, every line here, including the last, ends with a newline.
        String strShow = "";
        strShow += "签发日期:" + qianfariqi;
        strShow += "\n";
        strShow += "失效日期:" + shixiaoriqi;
        strShow += "\n";
        strShow += "签发机关:" + qianfajiguan;
        strShow += "\n";
        return strShow;
    }

    @Override
    public String toString() {
        // Lists every field, including the ID number and address, so logging this writes them out
        // in full.
        return "BaiduAIResultEntity{" +
                "is_zheng=" + is_zheng +
                ", image_status='" + image_status + '\'' +
                ", edit_tool='" + edit_tool + '\'' +
                ", log_id='" + log_id + '\'' +
                ", zhuzhi='" + zhuzhi + '\'' +
                ", birth='" + birth + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", sexy='" + sexy + '\'' +
                ", minzu='" + minzu + '\'' +
                ", shixiaoriqi='" + shixiaoriqi + '\'' +
                ", qianfajiguan='" + qianfajiguan + '\'' +
                ", qianfariqi='" + qianfariqi + '\'' +
                '}';
    }
}
