/*
 * Adds transform() to the common response fields; each response subclass implements it to build
 * the view object it maps to.
 */
package com.sohu.focus.live.kernal.http;

/**
 * 可转换为界面数据(VO)的接口返回
 */
public abstract class BaseMappingModel<VO> extends BaseModel {

    public abstract VO transform();

    /**
     * 返回数据中可单独转换的部分
     */
    public interface FlagTransform {
        Object transform();
    }
}
