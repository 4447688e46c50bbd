package com.obtalor.sdk.net.car;

import com.obtalor.sdk.net.base.BaseUrlConfig;

/**
 * Description：汽车市场
 */

public class CarUrlConfig extends BaseUrlConfig {
    /**
     * 增加汽车停车场数量上限
     */
    protected static final String addCarCountLimit = baseUrl+"dreammarket/addCarCountLimit";
    /**
     * 获取停车场信息
     */
    protected static final String parkLots = baseUrl+"dreammarket/parkLots";
    /**
     * 获取出售汽车信息
     */
    protected static final String cars = baseUrl+"dreammarket/cars";
    /**
     * 停车
     */
    protected static final String parkCar = baseUrl+"dreammarket/parkCar";
    /**
     * 确定停车出售
     */
    protected static final String endPark = baseUrl+"dreammarket/endPark";
    /**
     * 购买汽车
     */
    protected static final String buyCar = baseUrl+"dreammarket/buyCar";
    /**
     * 汽车回收处理
     */
    protected static final String cellCars = baseUrl+"dreammarket/cellCars";
    /**
     * 请先离开车
     */
    protected static final String pleaseLeaveCar = baseUrl+"dreammarket/pleaseLeaveCar";
    /**
     * 升级停车场位置
     */
    protected static final String upgradeParkLot = baseUrl+"dreammarket/upgradeParkLot";
    /**
     * 解锁停车场位置
     */
    protected static final String unLockParkLot = baseUrl+"dreammarket/unLockParkLot";
}
