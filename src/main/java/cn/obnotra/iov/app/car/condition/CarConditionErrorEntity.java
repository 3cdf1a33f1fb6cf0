package cn.obnotra.iov.app.car.condition;

import java.io.Serializable;

/**
 * One fault of a condition score category (GetCarConditionScoreTask): its fault code and what it
 * means.
 */
public class CarConditionErrorEntity implements Serializable {
    public String code;
    public String des;
}
