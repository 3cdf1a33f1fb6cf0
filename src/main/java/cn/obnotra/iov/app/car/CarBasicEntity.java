/*
 * Holds a car's basic identity fields, each mapped by Gson to a differently named JSON key, for
 * example cid to carId and vin to carFrameNo. The getters and setters read and write the fields
 * without any checks. Serializable lets the object travel through Java serialization, such as an
 * Intent extra.
 */
package cn.obnotra.iov.app.car;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarBasicEntity implements Serializable, Cloneable {
	/**
	 * The JSON key comes from SerializedName, so renaming a Java field leaves JSON parsing
	 * unchanged, while editing an annotation value changes which key fills that field.
	 */
	@SerializedName("cid")
	private String carId; // 车辆id

	@SerializedName("plate")
	private String plate; // 车牌号

	@SerializedName("engine")
	private String engine; // 发动机号

	@SerializedName("vin")
	private String carFrameNo; // 车架号

	@SerializedName("vfn")
	private String drivingFileNum; // 行驶证档案编号

	@SerializedName("nickname")
	private String nickName;

	@SerializedName("path")
	private String carTypePath; // 车型图像路径

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getCarFrameNo() {
		return carFrameNo;
	}

	public void setCarFrameNo(String carFrameNo) {
		this.carFrameNo = carFrameNo;
	}

	public String getDrivingFileNum() {
		return drivingFileNum;
	}

	public void setDrivingFileNum(String drivingFileNum) {
		this.drivingFileNum = drivingFileNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCarTypePath() {
		return carTypePath;
	}

	public void setCarTypePath(String carTypePath) {
		this.carTypePath = carTypePath;
	}

}
