/*
 * Carries one member's profile (names, ids, dates as strings, body figures and status codes) and
 * moves it between Android components through Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a Parcel has no field names and each read
 * takes the next value written. The nullable dbId is preceded by a byte flag so that a null Long
 * survives the trip. CREATOR is the hook Android uses to rebuild instances and arrays from a
 * Parcel.
 */
package com.galvilio.skiphappy.libs.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable{
    /**
     * Boxed Long so it can be null; the Parcel code writes a 0 byte for null, or a 1 byte followed
     * by the long.
     */
    private Long dbId;//ID
    private String nickname;//用户昵称
    private String suid;//成员ID
    private String uid;//用户ID
    private String birthday;
    private String photo;
    private String created_at;
    private String updated_at;
    private int sex;
    private int height;
    /**
     * Stored as double. Two setters write it: one takes an int, which is widened so 70 becomes
     * 70.0, and one takes a double.
     */
    private double weight;
    private int people_type;
    private int source;
    private int status;//用户状态
    private int is_deleted;//是否被删除 0：否 1：是

    /**
     * Reads in exactly the order writeToParcel writes: flag byte, optional long, seven strings,
     * then sex, height, weight, people_type, source, status and is_deleted. A new field must be
     * added at the same position on both sides, or every later value is read from the wrong slot.
     */
    public User(Parcel in) {
        // A 0 byte means dbId was null when written; any other value means a long follows.
        if (in.readByte() == 0) {
            dbId = null;
        } else {
            dbId = in.readLong();
        }
        nickname = in.readString();
        suid = in.readString();
        uid = in.readString();
        birthday = in.readString();
        photo = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        sex = in.readInt();
        height = in.readInt();
        weight = in.readDouble();
        people_type = in.readInt();
        source = in.readInt();
        status = in.readInt();
        is_deleted = in.readInt();
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Long getDbId() {
        return dbId;
    }

    public int getHeight() {
        return height;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPeople_type() {
        return people_type;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSex() {
        return sex;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getSuid() {
        return suid;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public double getWeight() {
        return weight;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Int overload: setWeight(65) stores 65.0, while a call with a double argument picks the
     * overload further down.
     */
    public void setWeight(int weightKg) {
        this.weight = weightKg;
    }


    /**
     * Returning 0 declares that the parceled data holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null boxed dbId cannot go through writeLong, so a byte marks whether a value is
        // present first.
        if (dbId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(dbId);
        }
        dest.writeString(nickname);
        dest.writeString(suid);
        dest.writeString(uid);
        dest.writeString(birthday);
        dest.writeString(photo);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeInt(sex);
        dest.writeInt(height);
        dest.writeDouble(weight);
        dest.writeInt(people_type);
        dest.writeInt(source);
        dest.writeInt(status);
        dest.writeInt(is_deleted);
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Android looks up this static field by name to recreate User objects. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Fills every field directly in declaration order; dbId may be passed as null.
     */
    public User(Long dbId, String nickname, String suid, String uid, String birthday, String photo, String created_at, String updated_at, int sex, int height, double weight, int people_type, int source, int status, int is_deleted) {
        this.dbId = dbId;
        this.nickname = nickname;
        this.suid = suid;
        this.uid = uid;
        this.birthday = birthday;
        this.photo = photo;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.people_type = people_type;
        this.source = source;
        this.status = status;
        this.is_deleted = is_deleted;
    }

    /**
     * Leaves dbId and all strings null and every number at 0.
     */
    public User() {
    }
}
