/*
 * Row model for the car_info table, with each field mapped to a column through @Column and every
 * String field defaulting to an empty string. Helpers derive ownership, device binding, online
 * state and display names from the stored columns. Two nested helpers support list handling: one
 * sorts cars by registration time with the newest first, the other splits lists into bound and
 * unbound segments for ListSortUtils.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.Comparator;

@Table(idColumnName = "_id", tableName = "car_info")
public final class CarInfo extends TableContent implements GroupMemberContent {

	public static final String CAR_DEVICE_BIND_STATUS_YES = "1"; // 车辆绑定了设备
	public static final String CAR_DEVICE_BIND_STATUS_NO = "2"; // 车辆未绑定设备
	public static final String CAR_DEVICE_ONLINE_STATUS_YES = "1"; // 车辆设备在线
	public static final String CAR_DEVICE_ONLINE_STATUS_NO = "0"; // 车辆设备不在线
	public static final String CAR_DEVICE_TYPE_PERSONAL = "1"; // 个人设备
	public static final String CAR_DEVICE_TYPE_ENTERPRISE = "2"; // 企业设备

	@Column(name = "car_id")
	public String carId = "";
	@Column(name = "owner_id")
	public String ownerId = "";
	@Column(name = "plate_num")
	public String plateNum = "";
	@Column(name = "engine_num")
	public String engineNum = "";
	@Column(name = "vin")
	public String vin = "";
	@Column(name = "vfn")
	public String vfn = "";
	@Column(name = "nickname")
	public String nickname = "";
	@Column(name = "owner_nickname")
	public String ownerNickname = "";
	@Column(name = "avatar_path")
	public String avatarPath = "";
	@Column(name = "register_time")
	public String registerTime = "";
	@Column(name = "insurer_name")
	public String insurerName = "";
	@Column(name = "first_insurance_time")
	public String firstInsuranceTime = "";
	@Column(name = "gas_no")
	public String gasNo = "";
	@Column(name = "model_string")
	public String modelString = "";
	@Column(name = "model_id")
	public String modelId = ""; // 车型ID
	@Column(name = "car_device_bind_status")
	public String carDeviceBindStatus = ""; // 车辆设备绑定状态。1：车辆绑定了设备；2：车辆未绑定设备
	@Column(name = "car_device_code")
	public String carDeviceCode = ""; // 车辆绑定的设备的设备码，非空/空
	@Column(name = "car_device_type")
	public String carDeviceType = ""; // 车辆设备类型。1：个人车；2：企业车
	@Column(name = "break_rule_province_name")
	public String breakRuleProvinceName = "";
	@Column(name = "break_rule_city_name")
	public String breakRuleCityName = "";
	@Column(name = "service_org_id")
	public String serviceOrgId = "";
	@Column(name = "sos_tel_num")
	public String sosTelNum = "";
	@Column(name = "appearance_image_url")
	public String appearanceImageUrl = "";
	@Column(name = "car_device_online_status")
	public String carDeviceOnlineStatus = ""; // 车辆设备是否在线。0：不在线；1：在线

	/**
	 * A null or blank user id yields false even when ownerId is also empty.
	 */
	public boolean isMyCar(String currentUserId) {
		return MyTextUtils.isNotBlank(currentUserId) && currentUserId.equals(ownerId);
	}

	/**
	 * An explicit "1" means bound and "2" means unbound; any other value, such as the empty
	 * default, falls back to whether a device code is present. Example: status "" with code "ABC"
	 * gives true, but status "2" with code "ABC" gives false.
	 */
	public boolean isCarDeviceBound() {
		return CAR_DEVICE_BIND_STATUS_YES.equals(carDeviceBindStatus)
				|| (!CAR_DEVICE_BIND_STATUS_NO.equals(carDeviceBindStatus)
				&& MyTextUtils.isNotBlank(carDeviceCode));
	}

	/**
	 * Same fallback pattern as the binding check: "1" means online, "0" means offline, and any
	 * other value depends on a non-blank device code.
	 */
	public boolean isCarDeviceOnline() {
		return CAR_DEVICE_ONLINE_STATUS_YES.equals(carDeviceOnlineStatus)
				|| (!CAR_DEVICE_ONLINE_STATUS_NO.equals(carDeviceOnlineStatus)
				&& MyTextUtils.isNotBlank(carDeviceCode));
	}

	public boolean isCarDeviceTypeEnterprise() {
		return CAR_DEVICE_TYPE_ENTERPRISE.equals(carDeviceType);
	}

	public static boolean isCarDeviceTypeEnterprise(String carDeviceType) {
		return CAR_DEVICE_TYPE_ENTERPRISE.equals(carDeviceType);
	}

	public String getDisplayName() {
		return MyTextUtils.isNotEmpty(nickname) ? nickname : plateNum;
	}

    /**
     * Example: plate "P" with nickname "N" gives "P（N）" with full-width parentheses; without a
     * nickname it returns the plate alone.
     */
    public String getCarDisplayName() {
        return MyTextUtils.isNotEmpty(nickname)
                ? plateNum + "（" + nickname + "）" : plateNum;
    }

    /**
     * Static form of the nickname-or-plate rule for callers that have only the two strings.
     */
    public static String getDisplayName(String nickName, String plateNum) {
        return MyTextUtils.isNotEmpty(nickName) ? nickName : plateNum;
    }

    @Override
    public String getMemberId() {
        return carId;
    }

    /**
     * Sorts in descending order, so the larger registerTime comes first. Example: "200" vs "100"
     * gives -1. A null or non-numeric time makes that pair compare as equal.
     */
    public static final class CarRegisterTimeComparator implements Comparator<CarInfo> {
        @Override
        public int compare(CarInfo obj1, CarInfo obj2) {
            int result = 0;

            try {
                Long obj1Time = Long.valueOf(obj1.registerTime);
                Long obj2Time = Long.valueOf(obj2.registerTime);
                if (obj1Time > obj2Time) {
                    result = -1;
                } else if (obj1Time < obj2Time) {
                    result = 1;
                }
            } catch (Exception e) {
            }

            return result;
        }
    }

    /**
     * Segment keys are true then false, and each car's key is its isCarDeviceBound result.
     */
    public static final class CarBandSegmentor implements ListSortUtils.Segmentor<CarInfo, Boolean> {

        @Override
        public Boolean[] getSegmentKeyValues() {
            return new Boolean[]{true, false};
        }

        @Override
        public Boolean getSegmentKeyValue(CarInfo element) {
            return element.isCarDeviceBound();
        }
    }
}
