package com.garneren.door.utils;

/**
 * Shared keys, event names and 12-hex-digit (6-byte) command templates for the rest of the app.
 */
public class AppConstants {
    public static boolean isChineseMarket = true;

    /**
     * These event strings are posted on EventBus as plain String events, the same type as the hex
     * payloads BleUtils posts from notifications. Their underscores mean they can never equal a
     * hex payload, so receivers can tell the two apart by value.
     */
    public static final String connect_ble_success="connect_ble_success";
    public static final String pair_ble_success="pair_ble_success";
    public static final String door_trip_success="door_trip_success";
    /**
     * Posted in three cases: when a scan by name ends with no results, when a connection attempt
     * fails, and when notifications cannot be turned on after connecting.
     */
    public static final String discovery_ble_connect_fail="discovery_ble_connect_fail";

    /**
     * MMKV key under which the whole device list is kept as one Gson JSON string.
     */
    public static final String file_device_list = "file_device_list";


    // 存储APP语言
    public static final String LANGUAGE_SETTING = "language_setting";

    public static final String LANGUAGE_ENGLISH = "English";   //英文
    public static final String LANGUAGE_CHINA = "中文简体"; //中文简体

    //存储前台跳转到设备列表，需要吧前台全部activityfinish掉，以及进入配对界面需要切换家庭，所以前台又需要重新跳转回列表界面
    public static final String jump_to_list="jump_to_list";
    public static final String jump_to_family="jump_to_family";

    public static final String local_unique_identification_code="local_unique_identification_code";

    //是否自动上锁
    public static final String is_auto_lock= "is_auto_lock";

    //唯一识别码
    public static String unique_identification_code = "";

    //连接成功标记
    public static final String isFirst = "is_first";

    //故障信息读取设备编号，目前暂定为0
    public static final int device_fault_type = 0;
    //固件升级标记
    public static boolean isUpdating=false;
    //查询设备故障
    public static final String find_device_fault="find_device_fault";
    //固件升级
    public static final String hardware_upgrade="hardware_upgrade";


    //查询设备有无关门，关门完成
    public static final String query_close_door="0C0310000000";
    //查询设备自动关门时间
    public static final String query_auto_close="0C0313000000";
    //查询设备红外线是否开启
    public static final String query_infrared="0C0312000000";
    //查询设备反向
    public static final String query_direction="0C0316000000";
    //查询设备关门速度
    public static final String query_close_speed="0C0315000000";
    //查询设备是不是自动锁模式
    public static final String query_electronic_lock="0C0317000000";
    //查询是否有进入院落模式
    public static final String query_courtyard="0C0318000000";
    //查询上下限位是否设置
    public static final String query_remote_code="0C0319000000";
    //查询开门方式
    public static final String query_open_door="0C0314000000";
    //查询是否切换过闭锁欧式
    public static final String query_stop_exchange="0C031a000000";
    //查询通风模式是否开启
    public static final String query_ventilate="0C031b000000";
    //查询关门跟随是否开启
    public static final String query_follow="0C031c000000";

    //查询设备所有状态
    public static final String query_all_state="0C0380000000";
    // 设备关门完成
    public static final String limit_complete="0C0308000000";
    // 解锁标记
    public static final String query_device_state="0C0200000000";
    // 开门标记
    public static final String device_open="0C0202000000";
    // 关门标记
    public static final String device_close="0C0208000000";
    // 通风标记
    public static final String device_ventilate="0C0200400000";
    // 配对
    public static final String device_pair="0C0200100000";
    // 上限位设置
    public static final String upper_limit_set="0C0306000000";
    // 下限位设置
    public static final String lower_limit_set="0C0307000000";
    // 设置编码起点
    public static final String one_key_pair="0C0419010000";//串码
    /**
     * Every template is 12 hex digits. Passed through AppUtils.reformatInstruct, the
     * identification code is inserted after the first 4 digits. For example, "0C0309000000"
     * becomes "0C03" + code + "09000000".
     */
    public static final String one_key_pair_two="0C0309000000";//编码起点
    // 遥控器 开关
    public static final String control_open="0C0301000000";
    // 遥控器 关闭
    public static final String control_close="0C0302000000";
    // 遥控器 暂停
    public static final String control_stop="0C0304000000";

    // 遥控器 复位
    public static final String factory_reset="0C030A000000";

    // 清除运行次数
    public static final String clear_runs="0C030B000000";

    // 设备维护等级
    public static final String maintenance_grade="0C031D000000";

}
