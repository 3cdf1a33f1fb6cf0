package cn.obnotra.iov.app.bean;

import java.io.Serializable;

/**
 * 车辆注册信息，经 Intent 在页面间传递
 */
public class CarRegisterBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
