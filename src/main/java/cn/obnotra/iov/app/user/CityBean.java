/*
 * Serializable holder of a city's code and name, plus string flags saying which vehicle numbers
 * the city requires. Each isNeed method turns one flag into a boolean: "1" means the number is
 * needed, "0" means the whole number is needed, and null or any other value yields false.
 */
package cn.obnotra.iov.app.user;

import java.io.Serializable;

public final class CityBean implements Serializable {
	private static final long serialVersionUID = -573996538575965966L;

	public String city_code;
	public String city_name;

	public String engine;
	public String engineno;

	public String Class;
	public String classno;

	public String regist;
	public String registno;

	public String abbr;

	public boolean isNeedEngineNo() {
		return !"".equals(engine) && "1".equals(engine);
	}

	public boolean isNeedWholeEngineNo() {
		return !"".equals(engineno) && "0".equals(engineno);
	}

	public boolean isNeedClassNo() {
		return !"".equals(Class) && "1".equals(Class);
	}

	public boolean isNeedWholeClassNo() {
		return !"".equals(classno) && "0".equals(classno);
	}

	public boolean isNeedRegistNo() {
		return !"".equals(regist) && "1".equals(regist);
	}

	public boolean isNeedWholeRegistNo() {
		return !"".equals(registno) && "0".equals(registno);
	}
}
