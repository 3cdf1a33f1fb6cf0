package cn.obnotra.iov.app.publics;

import java.io.Serializable;

/**
 * 一条故障码：故障码和说明
 */
public class PublicFaultEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String error;
    private String des;

    public String getError() {
        return error;
    }

    public String getDes() {
        return des;
    }
}
