/*
 * Carries one response about pictures: a top-level total, plus a ResponseBean that groups nine
 * picture categories, each with an int count and a list of entries. Data moves only through
 * setters and getters, and no method checks, derives or validates anything. Each getter hands back
 * the exact reference its setter stored, so a list placed in the model stays shared with whoever
 * passed it in. Category counts and list lengths are kept apart, and the code never reconciles
 * them. The class extends HouseBaseResponse, so callers can treat it as that type too.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

/**
 * The top level holds only two values: the nested response and an int total. Neither is computed
 * from the other.
 */
public class LoupanDetailPicModel extends HouseBaseResponse {

	/**
	 * Stays null until setResponse is called. Callers reading categories through getResponse()
	 * must check for null first.
	 */
	private ResponseBean response;
	/**
	 * Defaults to 0 when never set. It is stored as given and not tied to any category count, or
	 * to the sum of those counts.
	 */
	private int                     totalsize;

	public ResponseBean getResponse() {
		return response;
	}

	public void setResponse(ResponseBean response) {
		this.response = response;
	}

	public int getTotalsize() {
		return totalsize;
	}

	public void setTotalsize(int totalsize) {
		this.totalsize = totalsize;
	}

	/**
	 * Holds paired fields for each category, a count and a list. Neither member of a pair updates
	 * the other, so a count can disagree with its list's size. The code leaves it to readers to
	 * decide which one to trust.
	 */
	public static class ResponseBean {

		/**
		 * The nine count fields are plain ints that default to 0. They accept any value, negatives
		 * included.
		 */
		private int                           houseTypePicCount;
		private int                           templetPicCount;
		private int                           scenePicCount;
		private int                           adPicCount;
		private int                           trafficPicCount;
		private int                           resultPicCount;
		private int                           decoratePicCount;
		private int                           nearPicCount;
		private int                           posterPicCount;
		/**
		 * The typed lists default to null, not empty. Iterate only after checking for null, or a
		 * NullPointerException follows.
		 */
		private List<HouseTypePicBean>        houseTypePic;
		/**
		 * The lists declared as List<?> carry no element type. A reader can get elements only as
		 * Object and must check their real type before using them. This holds for templetPic,
		 * adPic, decoratePic and nearPic.
		 */
		private List<?>                       templetPic;
		private List<ScenePicBean>            scenePic;
		private List<?>                       adPic;
		private List<TrafficPicBean>          trafficPic;
		private List<ResultPicBean>           resultPic;
		private List<?>                       decoratePic;
		private List<?>                       nearPic;
		private List<PosterPicBean>           posterPic;

		/**
		 * Returns the stored list itself, not a copy. Changes made through the returned list show
		 * up in this model.
		 */
		public List<HouseTypePicBean> getHouseTypePic() {
			return houseTypePic;
		}

		/**
		 * Keeps the caller's reference and does not copy it. Passing null clears the category back
		 * to its default state.
		 */
		public void setHouseTypePic(List<HouseTypePicBean> houseTypePic) {
			this.houseTypePic = houseTypePic;
		}

		public int getHouseTypePicCount() {
			return houseTypePicCount;
		}

		public void setHouseTypePicCount(int houseTypePicCount) {
			this.houseTypePicCount = houseTypePicCount;
		}

		/**
		 * The wildcard type means nothing can be added to this list except null. Replace the whole
		 * list through setTempletPic instead.
		 */
		public List<?> getTempletPic() {
			return templetPic;
		}

		public void setTempletPic(List<?> templetPic) {
			this.templetPic = templetPic;
		}

		public int getTempletPicCount() {
			return templetPicCount;
		}

		public void setTempletPicCount(int templetPicCount) {
			this.templetPicCount = templetPicCount;
		}

		public List<ScenePicBean> getScenePic() {
			return scenePic;
		}

		public void setScenePic(List<ScenePicBean> scenePic) {
			this.scenePic = scenePic;
		}

		public int getScenePicCount() {
			return scenePicCount;
		}

		public void setScenePicCount(int scenePicCount) {
			this.scenePicCount = scenePicCount;
		}

		public List<?> getAdPic() {
			return adPic;
		}

		public void setAdPic(List<?> adPic) {
			this.adPic = adPic;
		}

		public int getAdPicCount() {
			return adPicCount;
		}

		public void setAdPicCount(int adPicCount) {
			this.adPicCount = adPicCount;
		}

		public List<TrafficPicBean> getTrafficPic() {
			return trafficPic;
		}

		public void setTrafficPic(List<TrafficPicBean> trafficPic) {
			this.trafficPic = trafficPic;
		}

		public int getTrafficPicCount() {
			return trafficPicCount;
		}

		public void setTrafficPicCount(int trafficPicCount) {
			this.trafficPicCount = trafficPicCount;
		}

		public List<ResultPicBean> getResultPic() {
			return resultPic;
		}

		public void setResultPic(List<ResultPicBean> resultPic) {
			this.resultPic = resultPic;
		}

		public int getResultPicCount() {
			return resultPicCount;
		}

		public void setResultPicCount(int resultPicCount) {
			this.resultPicCount = resultPicCount;
		}

		public List<?> getDecoratePic() {
			return decoratePic;
		}

		public void setDecoratePic(List<?> decoratePic) {
			this.decoratePic = decoratePic;
		}

		public int getDecoratePicCount() {
			return decoratePicCount;
		}

		public void setDecoratePicCount(int decoratePicCount) {
			this.decoratePicCount = decoratePicCount;
		}

		public List<?> getNearPic() {
			return nearPic;
		}

		public void setNearPic(List<?> nearPic) {
			this.nearPic = nearPic;
		}

		public int getNearPicCount() {
			return nearPicCount;
		}

		public void setNearPicCount(int nearPicCount) {
			this.nearPicCount = nearPicCount;
		}

		/**
		 * Like every list getter here, it returns null when setPosterPic was never called.
		 */
		public List<PosterPicBean> getPosterPic() {
			return posterPic;
		}

		public void setPosterPic(List<PosterPicBean> posterPic) {
			this.posterPic = posterPic;
		}

		public int getPosterPicCount() {
			return posterPicCount;
		}

		public void setPosterPicCount(int posterPicCount) {
			this.posterPicCount = posterPicCount;
		}

		/**
		 * Describes one picture in the house-type category. It has the same ten field names as the
		 * other four entry classes, but two of its types differ. The five classes share no
		 * supertype, so code that handles entries must be written for each class separately.
		 */
		public static class HouseTypePicBean {

			private int    id;
			private int    isChecked;
			private int    status;
			private int    fengMian;
			/**
			 * This is the only entry class that stores the area as a float. The other four use
			 * int, so a fractional value survives only here.
			 */
			private float  f_Area;
			/**
			 * Typed as Object here, but as String in ScenePicBean. Code that reads the name must
			 * check its type before treating it as text.
			 */
			private Object picName;
			/**
			 * This is the only entry class where this field is a String. In the other four it is
			 * an Object.
			 */
			private String houseTypeInfo;
			/**
			 * The three path fields are independent Strings with no check on format. Any of them
			 * may be null if it was never set.
			 */
			private String bigPicPath;
			private String smallPicPath;
			private String prePicPath;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getIsChecked() {
				return isChecked;
			}

			public void setIsChecked(int isChecked) {
				this.isChecked = isChecked;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getFengMian() {
				return fengMian;
			}

			public void setFengMian(int fengMian) {
				this.fengMian = fengMian;
			}

			/**
			 * Returns the float exactly as stored. Converting it to int, as the other classes hold
			 * it, would drop the fraction.
			 */
			public float getF_Area() {
				return f_Area;
			}

			public void setF_Area(float f_Area) {
				this.f_Area = f_Area;
			}

			/**
			 * Returns an Object, so callers need a type check or cast before using it as text.
			 */
			public Object getPicName() {
				return picName;
			}

			public void setPicName(Object picName) {
				this.picName = picName;
			}

			public String getHouseTypeInfo() {
				return houseTypeInfo;
			}

			public void setHouseTypeInfo(String houseTypeInfo) {
				this.houseTypeInfo = houseTypeInfo;
			}

			public String getBigPicPath() {
				return bigPicPath;
			}

			public void setBigPicPath(String bigPicPath) {
				this.bigPicPath = bigPicPath;
			}

			public String getSmallPicPath() {
				return smallPicPath;
			}

			public void setSmallPicPath(String smallPicPath) {
				this.smallPicPath = smallPicPath;
			}

			public String getPrePicPath() {
				return prePicPath;
			}

			public void setPrePicPath(String prePicPath) {
				this.prePicPath = prePicPath;
			}
		}

		/**
		 * An entry in the scene category. Compared with HouseTypePicBean, it swaps the types of
		 * picName and houseTypeInfo and stores the area as an int.
		 */
		public static class ScenePicBean {

			private int    id;
			private int    isChecked;
			private int    status;
			private int    fengMian;
			/**
			 * Stored as an int, so a whole value is the only kind this class can hold.
			 */
			private int    f_Area;
			/**
			 * This is the only entry class whose picture name is a String, so it can be read
			 * directly without a cast.
			 */
			private String picName;
			/**
			 * Typed as Object here, unlike the String field of the same name in HouseTypePicBean.
			 */
			private Object houseTypeInfo;
			private String bigPicPath;
			private String smallPicPath;
			private String prePicPath;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getIsChecked() {
				return isChecked;
			}

			public void setIsChecked(int isChecked) {
				this.isChecked = isChecked;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getFengMian() {
				return fengMian;
			}

			public void setFengMian(int fengMian) {
				this.fengMian = fengMian;
			}

			public int getF_Area() {
				return f_Area;
			}

			public void setF_Area(int f_Area) {
				this.f_Area = f_Area;
			}

			/**
			 * Returns the String stored by setPicName, or null if that setter was never called.
			 */
			public String getPicName() {
				return picName;
			}

			public void setPicName(String picName) {
				this.picName = picName;
			}

			public Object getHouseTypeInfo() {
				return houseTypeInfo;
			}

			public void setHouseTypeInfo(Object houseTypeInfo) {
				this.houseTypeInfo = houseTypeInfo;
			}

			public String getBigPicPath() {
				return bigPicPath;
			}

			public void setBigPicPath(String bigPicPath) {
				this.bigPicPath = bigPicPath;
			}

			public String getSmallPicPath() {
				return smallPicPath;
			}

			public void setSmallPicPath(String smallPicPath) {
				this.smallPicPath = smallPicPath;
			}

			public String getPrePicPath() {
				return prePicPath;
			}

			public void setPrePicPath(String prePicPath) {
				this.prePicPath = prePicPath;
			}
		}

		/**
		 * An entry in the traffic category. Its field types match ResultPicBean and PosterPicBean
		 * exactly, but they are still unrelated classes with no common supertype.
		 */
		public static class TrafficPicBean {

			private int    id;
			private int    isChecked;
			private int    status;
			private int    fengMian;
			private int    f_Area;
			/**
			 * Both name fields are Objects in this class. Readers must check their runtime type
			 * before use.
			 */
			private Object picName;
			private Object houseTypeInfo;
			private String bigPicPath;
			private String smallPicPath;
			private String prePicPath;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getIsChecked() {
				return isChecked;
			}

			public void setIsChecked(int isChecked) {
				this.isChecked = isChecked;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getFengMian() {
				return fengMian;
			}

			public void setFengMian(int fengMian) {
				this.fengMian = fengMian;
			}

			public int getF_Area() {
				return f_Area;
			}

			public void setF_Area(int f_Area) {
				this.f_Area = f_Area;
			}

			public Object getPicName() {
				return picName;
			}

			public void setPicName(Object picName) {
				this.picName = picName;
			}

			public Object getHouseTypeInfo() {
				return houseTypeInfo;
			}

			public void setHouseTypeInfo(Object houseTypeInfo) {
				this.houseTypeInfo = houseTypeInfo;
			}

			public String getBigPicPath() {
				return bigPicPath;
			}

			public void setBigPicPath(String bigPicPath) {
				this.bigPicPath = bigPicPath;
			}

			public String getSmallPicPath() {
				return smallPicPath;
			}

			public void setSmallPicPath(String smallPicPath) {
				this.smallPicPath = smallPicPath;
			}

			public String getPrePicPath() {
				return prePicPath;
			}

			public void setPrePicPath(String prePicPath) {
				this.prePicPath = prePicPath;
			}
		}

		/**
		 * An entry in the result category. It repeats TrafficPicBean field for field, so any
		 * change to one layout has to be made in each class by hand.
		 */
		public static class ResultPicBean {

			private int    id;
			private int    isChecked;
			private int    status;
			private int    fengMian;
			private int    f_Area;
			private Object picName;
			private Object houseTypeInfo;
			private String bigPicPath;
			private String smallPicPath;
			private String prePicPath;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getIsChecked() {
				return isChecked;
			}

			public void setIsChecked(int isChecked) {
				this.isChecked = isChecked;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getFengMian() {
				return fengMian;
			}

			public void setFengMian(int fengMian) {
				this.fengMian = fengMian;
			}

			/**
			 * Returns the whole-number area. It is 0 if the value was never set.
			 */
			public int getF_Area() {
				return f_Area;
			}

			public void setF_Area(int f_Area) {
				this.f_Area = f_Area;
			}

			public Object getPicName() {
				return picName;
			}

			public void setPicName(Object picName) {
				this.picName = picName;
			}

			public Object getHouseTypeInfo() {
				return houseTypeInfo;
			}

			public void setHouseTypeInfo(Object houseTypeInfo) {
				this.houseTypeInfo = houseTypeInfo;
			}

			public String getBigPicPath() {
				return bigPicPath;
			}

			public void setBigPicPath(String bigPicPath) {
				this.bigPicPath = bigPicPath;
			}

			public String getSmallPicPath() {
				return smallPicPath;
			}

			public void setSmallPicPath(String smallPicPath) {
				this.smallPicPath = smallPicPath;
			}

			public String getPrePicPath() {
				return prePicPath;
			}

			public void setPrePicPath(String prePicPath) {
				this.prePicPath = prePicPath;
			}
		}

		/**
		 * An entry in the poster category. Its layout is the same as the traffic and result
		 * entries.
		 */
		public static class PosterPicBean {

			private int    id;
			private int    isChecked;
			private int    status;
			private int    fengMian;
			private int    f_Area;
			/**
			 * Typed as Object, as in the traffic and result entries. Only ScenePicBean types this
			 * field as String.
			 */
			private Object picName;
			private Object houseTypeInfo;
			private String bigPicPath;
			private String smallPicPath;
			private String prePicPath;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getIsChecked() {
				return isChecked;
			}

			public void setIsChecked(int isChecked) {
				this.isChecked = isChecked;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getFengMian() {
				return fengMian;
			}

			public void setFengMian(int fengMian) {
				this.fengMian = fengMian;
			}

			public int getF_Area() {
				return f_Area;
			}

			public void setF_Area(int f_Area) {
				this.f_Area = f_Area;
			}

			public Object getPicName() {
				return picName;
			}

			public void setPicName(Object picName) {
				this.picName = picName;
			}

			public Object getHouseTypeInfo() {
				return houseTypeInfo;
			}

			public void setHouseTypeInfo(Object houseTypeInfo) {
				this.houseTypeInfo = houseTypeInfo;
			}

			public String getBigPicPath() {
				return bigPicPath;
			}

			public void setBigPicPath(String bigPicPath) {
				this.bigPicPath = bigPicPath;
			}

			public String getSmallPicPath() {
				return smallPicPath;
			}

			public void setSmallPicPath(String smallPicPath) {
				this.smallPicPath = smallPicPath;
			}

			public String getPrePicPath() {
				return prePicPath;
			}

			public void setPrePicPath(String prePicPath) {
				// Stores the path as given, with no null or format check, like every setter in the
				// five entry classes.
				this.prePicPath = prePicPath;
			}
		}
	}
}
