/*
 * Carries account-side details: server and display addresses, nickname bytes, a domain name and
 * email or phone binding info.
 */
package com.ixnezo.clib;

public class LnkgMiscInfo{
    // c本身该有的信息
    public int server_ip;                           //下面的一个东西
    public int disp_ip;                             //app显示的一个ip
    
    public byte []user_name;                        //昵称，第一次只设置这个的时候，就要必须传个最新的密码
    @Deprecated
    public String passwd;                           //这个废弃了， app其实不能持久化密码， 这个这次绑定也没用
    public String doname;                                    //dns的名字, 测试用
    public LnkgEmailPhoneBindInfo epb_info;
    
    public String getUserName()
    {
        // Decodes the nickname with the platform default charset; null or empty bytes give an
        // empty string.
        if(null != user_name && user_name.length > 0){
            return new String(user_name);
        }else{
            return "";
        }
    }
}
