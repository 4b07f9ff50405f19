/*
 * Holds one map marker as nine nullable strings, filled one at a time through setters after the
 * no-argument constructor. Both equals and hashCode use all nine fields, including address, tel
 * and mobile, which have setters but no getters. Two markers at the same spot with different phone
 * numbers are therefore distinct.
 */
package nearby;

import java.io.Serializable;
import java.util.Objects;

/**
 * One point on the nearby map: its "longitude,latitude" location, title and the info or shop it
 * opens. Two points with the same values are equal, so a set holds each once.
 */
public class NearbyLocation implements Serializable {
    private String location;
    private String title;
    private String catId;
    private String infoId;
    private String cityId;
    private String shopId;
    private String address;
    private String tel;
    private String mobile;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using instanceof rather than getClass also accepts subclasses, and a null o fails the
        // test and returns false.
        if (!(o instanceof NearbyLocation)) {
            return false;
        }
        NearbyLocation that = (NearbyLocation) o;
        // Objects.equals treats two null fields as equal, so two new instances with nothing set
        // compare equal.
        return Objects.equals(location, that.location) && Objects.equals(title, that.title)
                && Objects.equals(catId, that.catId) && Objects.equals(infoId, that.infoId)
                && Objects.equals(cityId, that.cityId) && Objects.equals(shopId, that.shopId)
                && Objects.equals(address, that.address) && Objects.equals(tel, that.tel)
                && Objects.equals(mobile, that.mobile);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal instances always share a
        // hash; changing a field while the object sits in a HashSet leaves it filed under its old
        // hash.
        return Objects.hash(location, title, catId, infoId, cityId, shopId, address, tel, mobile);
    }
}
