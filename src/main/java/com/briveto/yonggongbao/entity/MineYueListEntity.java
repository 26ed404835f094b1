/*
 * Describes one balance-ledger entry and derives its display pieces (sign, amount text, color and
 * type label) from active_type. isPlus is the single source of the sign: getColor, getColorStr and
 * getNumStr all branch on it. getTypeStr maps the same type codes to labels.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import com.briveto.yonggongbao.R;

public class MineYueListEntity extends BaseListResult<MineYueListEntity>
{
    public String   total               ; //总金额
    public String   update_time         ; //时间
    public String   action              ;
    public String   remark              ; // 描述
    public String   active_type         ; // 交易类型
    public String   need_name = ""      ; // 工单名称
    
    //显示颜色
    public int getColor()
    {
        // Returns a color resource id, while getColorStr returns a hex string for the same sign;
        // both follow isPlus.
        return isPlus() ? R.color.color_blue_base : R.color.color_orange;
    }
    
    //显示颜色
    public String getColorStr()
    {
        return isPlus() ? "#45AEFD" : "#f77053";
    }
    
    //获取工单名称
    public String getNeedName()
    {
        // An empty or null need_name gives "" so the caller can append the result unconditionally;
        // otherwise it adds a leading comma and the quoted name.
        if(TextUtils.isEmpty(need_name))
            return "";
        else
            return ",工单:\"" + need_name + "\"";
    }
    
    //获取数量显示
    public String getNumStr()
    {
        StringBuilder sb = new StringBuilder();
        
        // Example: active_type "withdraw" and total "50" give "- ￥50"; a null total prints as
        // "null".
        return sb.append(isPlus() ? "+" : "-").append("").append(" ￥").append(total).toString();
    }
    
    //获取类型
    public String getTypeStr()
    {
        // Unknown or null codes give "未知", and isPlus then treats them as negative.
        if("pay_user".equals(active_type))
            return "收入";
        else if("admin_charge".equals(active_type))
            return "管理员存入";
        else if("alipay_charge".equals(active_type))
            return "支付宝存入";
        else if("wxpay_charge".equals(active_type))
            return "微信存入";
        else if("admin_chargebacks".equals(active_type))
            return "管理员扣款";
        else if("pay_website".equals(active_type))
            return "支出";
        else if("kouchu_charge".equals(active_type))
            return "扣除金额退还";
        else if("withdraw".equals(active_type))
            return "余额转出";
        else
            return "未知";
    }
    
    //是否为正数
    public boolean isPlus()
    {
        // Exactly five codes count as income; every other code, including "admin_chargebacks",
        // "pay_website", "withdraw" and null, gives false.
        if("pay_user".equals(active_type))
            return true;
        else if("admin_charge".equals(active_type))
            return true;
        else if("alipay_charge".equals(active_type))
            return true;
        else if("wxpay_charge".equals(active_type))
            return true;
        else if("kouchu_charge".equals(active_type))
            return true;
        else
            return false;
    }
    
}
