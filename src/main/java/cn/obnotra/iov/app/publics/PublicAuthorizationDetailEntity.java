package cn.obnotra.iov.app.publics;

import java.io.Serializable;

/**
 * 授权数据里的一项明细：名称和值
 */
public class PublicAuthorizationDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }
}
