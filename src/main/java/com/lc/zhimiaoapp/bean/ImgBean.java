package com.lc.zhimiaoapp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here, so renaming a field such as type changes the computed one.
 */
public class ImgBean implements Serializable {
    public int type;
    public String url;
}
