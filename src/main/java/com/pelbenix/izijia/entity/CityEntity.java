/*
 * Holds one city in a city list: code, display name, province, a selection flag, sort keys,
 * distance, coordinates and a list of BespokeVo items, and is Serializable so it can be passed
 * whole. getName strips administrative suffixes from the stored name in place. getSelect_nums
 * derives a count from the comma-separated spot id string. compareTo orders cities by sort_key,
 * with "@" pinned first and "#" pinned last, so a sorted list puts those groups at the two ends.
 */
package com.pelbenix.izijia.entity;

import com.amap.api.services.core.LatLonPoint;
import com.pelbenix.izijia.vo.BespokeVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 城市列表项 实体类
 */
public class CityEntity implements Comparable<CityEntity>, Serializable
{

	private static int counter = 0;

	/**
	 * code	String	城市代码
	 * name	String	城市名称
	 * province	String	所在省份
	 * is_selected	String	是否查看某城市或取消查看操作
	 *
	 */
	private String code;
	private String name;
	private String province;
	private boolean isSelected;
	private String sort_key;
	private String sort_key_full;
	/**
	 * Comma-separated spot ids; getSelect_nums counts the commas in this string instead of reading
	 * select_nums.
	 */
	private String select_spot_id;
	private double distance;
	private LatLonPoint latlng;
	private ArrayList<BespokeVo> datas = new ArrayList<BespokeVo>();
	private int select_nums;



	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getDistance() {
		return distance;
	}

	public void setDatas(ArrayList<BespokeVo> datas) {
		this.datas = datas;
	}
	public ArrayList<BespokeVo> getDatas() {
		return datas;
	}
	/**
	 * Counts the commas in select_spot_id, so "1,2,3," gives 3 and "1,2,3" gives 2, while null or
	 * empty gives 0. The stored select_nums field plays no part in the result.
	 */
	public int getSelect_nums() {
		int nums=0;
		if(select_spot_id != null){
			for(int i = 0 ;i < select_spot_id.length();i++){
				if(",".equals(select_spot_id.charAt(i)+"")){
					nums++;
				}

			}

		}
		return  nums;
	}
	public String getSelect_spot_id() {
		return select_spot_id;
	}

	public void setSelect_spot_id(String select_spot_id) {
		this.select_spot_id = select_spot_id;
	}

	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * Removes every suffix in str from name and writes the result back to the field, so later
	 * calls and toString see the shortened name; "广东省" becomes "广东". name must be set first, or
	 * contains throws on null.
	 */
	public String getName() {
		for (int i = 0; i < str.length; i++) {
			if (name.contains(str[i])) {
				name = name.replace(str[i], "");
			}
		}
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getProvince() {
		return province;
	}
	
	public void setProvince(String province) {
		this.province = province;
	}
	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	
	public CityEntity() {
		super();
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public String getSort_key_full() {
		return sort_key_full;
	}

	public void setSort_key_full(String sort_key_full) {
		this.sort_key_full = sort_key_full;
	}

	public void setLatlng(LatLonPoint latlng) {
		this.latlng = latlng;
	}

	public LatLonPoint getLatlng() {
		return latlng;
	}
	/**
	 * Suffixes removed by getName, applied in array order; each replace removes every occurrence
	 * anywhere in the name, not only at its end.
	 */
	String str[]={"省","市","辖区","地区","特别行政区","自治区","自治州","自治县","苗族侗族","布依族苗族"};






	@Override
	public int compareTo(CityEntity another) {

		// Both sort keys must be non-null; any keys other than "@" and "#" fall through to plain
		// String order.
		if(getSort_key().equals("@") || another.getSort_key().equals("#")){
			return -1;
		}else if(getSort_key().equals("#") || another.getSort_key().equals("@")){
			return 1;
		}
		return getSort_key().compareTo(another.getSort_key());
	}

	@Override
	public String toString() {
		return "CityEntity{" +
				"code='" + code + '\'' +
				", name='" + name + '\'' +
				", province='" + province + '\'' +
				", isSelected=" + isSelected +
				", sort_key='" + sort_key + '\'' +
				", sort_key_full='" + sort_key_full + '\'' +
				", select_spot_id='" + select_spot_id + '\'' +
				", distance=" + distance +
				", latlng=" + latlng +
				", datas=" + datas +
				", select_nums=" + select_nums +
				", str=" + Arrays.toString(str) +
				'}';
	}
}
