/*
 * Carries the server's payment preparation result. It has fields for both an Alipay-style order
 * string and WeChat-style signing parameters, and type decides which path the caller takes.
 * toString lists the fields for logging.
 */
package com.briveto.yonggongbao.entity;

public class PayResultEntity extends BaseSingleResult<PayResultEntity> {
    /**
     * A fixed serialVersionUID keeps already serialized instances readable while the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = -3229647524482757179L;
    public String appid;
    public String mch_id;
    public String partnerid;
    /**
     * Both nonce_str and noncestr exist, like prepay_id and prepayid, so either key name in the
     * response gets filled.
     */
    public String nonce_str;
    public String noncestr;

    public String prepay_id;
    public String prepayid;
    public String result_code;
    public String return_code;
    public String return_msg;
    public String sign;
    public String timestamp;
    public String trade_type;

    public String paytype;      //       支付方式
    public String fee;          //       支付总价
    public String sn;           //       支付订单号
    public String order_string; //   请求参数

    public String pay_order_no; //  交易订单号
    public String subject;      //   描述
    public String pay_total;    //   支付金额
    public String callback;     //     支付回调地址;
    public String type;         //  当前充值方式

    @Override
    public String toString() {
        return "PayResultEntity{" +
                "appid='" + appid + '\'' +
                ", mch_id='" + mch_id + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", result_code='" + result_code + '\'' +
                ", return_code='" + return_code + '\'' +
                ", return_msg='" + return_msg + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", trade_type='" + trade_type + '\'' +
                ", paytype='" + paytype + '\'' +
                ", fee='" + fee + '\'' +
                ", sn='" + sn + '\'' +
                ", order_string='" + order_string + '\'' +
                ", pay_order_no='" + pay_order_no + '\'' +
                ", subject='" + subject + '\'' +
                ", pay_total='" + pay_total + '\'' +
                ", callback='" + callback + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    //是否使用支付宝
    public boolean useAliPay(){
        return "alipay".equals(type);
    }

    /**
     * This is the exact negation of useAliPay: any type other than "alipay", null included,
     * chooses WeChat Pay.
     */
    public boolean useWechatPay(){
        return !"alipay".equals(type);
    }
}
