/*
 * Groups the parts of one network call: the calling Activity, the xUtils RequestParams, the
 * NormalStringInterface that receives the result string, and a POST-or-not flag. Every field has a
 * plain getter and setter, so a holder can be built once and then changed in place.
 */
package com.briveto.yonggongbao.entity;

import android.app.Activity;

import com.briveto.yonggongbao.interfaces.NormalStringInterface;

import java.io.Serializable;

import org.xutils.http.RequestParams;

public class NetRequestStackEntity implements Serializable
{
    Activity act;
    RequestParams requestParams;
    NormalStringInterface resultInterface;
    /**
     * true selects POST; false means the request is not sent as POST.
     */
    boolean isPost;
    
    public Activity getActivity()
    {
        return act;
    }
    public RequestParams getRequestParams()
    {
        return requestParams;
    }
    public NormalStringInterface getResultInterface()
    {
        return resultInterface;
    }
    
    
    public NetRequestStackEntity(Activity act, RequestParams requestParams,
            NormalStringInterface resultInterface, boolean isPost)
    {
        this.act = act;
        this.requestParams = requestParams;
        this.resultInterface = resultInterface;
        this.isPost = isPost;
    }
    public boolean isPost()
    {
        return isPost;
    }
    public void setActivity(Activity act)
    {
        this.act = act;
    }
    public void setPost(boolean isPost)
    {
        this.isPost = isPost;
    }
    public void setRequestParams(RequestParams requestParams)
    {
        this.requestParams = requestParams;
    }
    public void setResultInterface(NormalStringInterface resultInterface)
    {
        this.resultInterface = resultInterface;
    }
    
}
