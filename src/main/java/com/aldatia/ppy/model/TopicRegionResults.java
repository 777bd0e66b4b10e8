/*
 * Holds a list of ObjEntity records, each a post with author details, location strings, counters,
 * tags and images, and lets an entry travel between Android components as a Parcelable.
 * ObjEntity's Parcel constructor and writeToParcel handle every field in one fixed order, and
 * nested TagListEntity items go through their own CREATOR, so those methods must always change
 * together. An extra getFavorCount overload combines the stored count with the liked state kept by
 * the LikeUitl singleton.
 */
package com.aldatia.ppy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldatia.ppy.utils.LikeUitl;

import java.util.List;

public class TopicRegionResults extends BaseModel {

    /**
     * Starts null and changes only through setObj; getObj returns this same list reference, so a
     * caller that edits the returned list edits the one held here.
     */
    private List<ObjEntity> obj;

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    public List<ObjEntity> getObj() {
        return obj;
    }

    /**
     * Its only constructor takes a Parcel, so Java gives it no no-argument constructor. Field
     * types are mixed: praiseCount, favorCount, commentCount, playCount, id and memberId are int,
     * while shareCount, sortNum and praiseGold are kept as strings.
     */
    public static class ObjEntity implements Parcelable {
        private String pointx;
        private String userCode;
        private String addTime;
        private int praiseCount;
        private String pointy;
        private String memberName;
        private String title;
        private int favorCount;
        private String content;
        private String playUrl;
        private String shareCount;
        private String regionCode;
        private String playDuration;
        private String memberAvatar;
        private String sortNum;
        private int id;
        private int memberId;
        private String images;
        private String address;
        private String comments;
        private int commentCount;
        private String tags;
        private String coverUrl;
        private List<TagListEntity> tagList;
        private int playCount;
        private String isCheck;
        private String praiseGold;
        private List<String> imageList;
        private String taskId;
        private String status;
        private String ratio;

        private String birthday;

        /**
         * Parcel stores no field names, only values in sequence, so this constructor must read in
         * exactly the order writeToParcel writes. A read out of step takes the next value of
         * whatever type is asked for, and every later field shifts. For example, signature is the
         * second value both here and in writeToParcel even though the field is declared near the
         * end of the class; moving only one of those two lines would put the wrong string into
         * signature and userCode alike.
         */
        public ObjEntity(Parcel in) {
            pointx = in.readString();
            // Second in the stream to match writeToParcel, not the order of the field
            // declarations.
            signature = in.readString();
            userCode = in.readString();
            addTime = in.readString();
            praiseCount = in.readInt();
            pointy = in.readString();
            memberName = in.readString();
            title = in.readString();
            favorCount = in.readInt();
            content = in.readString();
            playUrl = in.readString();
            shareCount = in.readString();
            regionCode = in.readString();
            playDuration = in.readString();
            memberAvatar = in.readString();
            sortNum = in.readString();
            id = in.readInt();
            memberId = in.readInt();
            images = in.readString();
            address = in.readString();
            comments = in.readString();
            commentCount = in.readInt();
            tags = in.readString();
            coverUrl = in.readString();
            // Each element is rebuilt with TagListEntity.CREATOR; a list written as null comes
            // back null rather than empty.
            tagList = in.createTypedArrayList(TagListEntity.CREATOR);
            playCount = in.readInt();
            isCheck = in.readString();
            praiseGold = in.readString();
            // Pairs with writeStringList; a null list is read back as null.
            imageList = in.createStringArrayList();
            taskId = in.readString();
            status = in.readString();
            ratio = in.readString();

            // birthday, then age, sex, liveVip and praiseGoldCount, follow ratio in the stream;
            // appending a new field at this same end in both methods keeps the two in step.
            birthday = in.readString();

            age = in.readInt();
            sex = in.readInt();

            liveVip = in.readInt();
            praiseGoldCount = in.readInt();
        }

        /**
         * Writes each field in the same sequence the Parcel constructor reads it; flags is never
         * consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pointx);
            dest.writeString(signature);
            dest.writeString(userCode);
            dest.writeString(addTime);
            dest.writeInt(praiseCount);
            dest.writeString(pointy);
            dest.writeString(memberName);
            dest.writeString(title);
            dest.writeInt(favorCount);
            dest.writeString(content);
            dest.writeString(playUrl);
            dest.writeString(shareCount);
            dest.writeString(regionCode);
            dest.writeString(playDuration);
            dest.writeString(memberAvatar);
            dest.writeString(sortNum);
            dest.writeInt(id);
            dest.writeInt(memberId);
            dest.writeString(images);
            dest.writeString(address);
            dest.writeString(comments);
            dest.writeInt(commentCount);
            dest.writeString(tags);
            dest.writeString(coverUrl);
            // Writes the list size, then each TagListEntity's own four values, so the reader must
            // use the matching TagListEntity.CREATOR.
            dest.writeTypedList(tagList);
            dest.writeInt(playCount);
            dest.writeString(isCheck);
            dest.writeString(praiseGold);
            dest.writeStringList(imageList);
            dest.writeString(taskId);
            dest.writeString(status);
            dest.writeString(ratio);

            dest.writeString(birthday);

            dest.writeInt(age);
            dest.writeInt(sex);

            dest.writeInt(liveVip);
            dest.writeInt(praiseGoldCount);
        }

        /**
         * Returns 0 because none of the fields holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android code rebuilds entries through this: createFromParcel delegates to the Parcel
         * constructor, and newArray returns an array of the requested size with every slot null.
         */
        public static final Creator<ObjEntity> CREATOR = new Creator<ObjEntity>() {
            @Override
            public ObjEntity createFromParcel(Parcel in) {
                return new ObjEntity(in);
            }

            @Override
            public ObjEntity[] newArray(int size) {
                return new ObjEntity[size];
            }
        };

        /**
         * Setters and getters store and return the fields directly; getTagList and getImageList
         * hand out the held lists, so changes made through them are what writeToParcel later
         * writes.
         */
        public void setPointx(String pointx) {
            this.pointx = pointx;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public void setPointy(String pointy) {
            this.pointy = pointy;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFavorCount(int favorCount) {
            this.favorCount = favorCount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public void setPlayDuration(String playDuration) {
            this.playDuration = playDuration;
        }

        public void setMemberAvatar(String memberAvatar) {
            this.memberAvatar = memberAvatar;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setTagList(List<TagListEntity> tagList) {
            this.tagList = tagList;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public void setIsCheck(String isCheck) {
            this.isCheck = isCheck;
        }

        public void setPraiseGold(String praiseGold) {
            this.praiseGold = praiseGold;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getPointx() {
            return pointx;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getAddTime() {
            return addTime;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public String getPointy() {
            return pointy;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getTitle() {
            return title;
        }

        public int getFavorCount() {
            return favorCount;
        }

        /**
         * Gives the count to display for an id: one more than the stored favorCount when LikeUitl
         * reports that id as liked, otherwise the stored value. With favorCount 12 and isLike(id)
         * true the result is 13, while the field stays 12, so repeated calls never add the like
         * twice. The parameter shadows the entity's own id field, so the argument is what gets
         * checked.
         */
        public int getFavorCount(int id) {
            if (LikeUitl.getInstance().isLike(id)) {
                return favorCount + 1;
            }
            return favorCount;
        }

        public int getLiveVip() {
            return liveVip;
        }

        public void setLiveVip(int liveVip) {
            this.liveVip = liveVip;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getPraiseGoldCount() {
            return praiseGoldCount;
        }

        public void setPraiseGoldCount(int praiseGoldCount) {
            this.praiseGoldCount = praiseGoldCount;
        }

        public String getContent() {
            return content;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getShareCount() {
            return shareCount;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public String getPlayDuration() {
            return playDuration;
        }

        public String getMemberAvatar() {
            return memberAvatar;
        }

        public String getSortNum() {
            return sortNum;
        }

        public int getId() {
            return id;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getImages() {
            return images;
        }

        public String getAddress() {
            return address;
        }

        public String getComments() {
            return comments;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getTags() {
            return tags;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public List<TagListEntity> getTagList() {
            return tagList;
        }

        public int getPlayCount() {
            return playCount;
        }

        public String getIsCheck() {
            return isCheck;
        }

        public String getPraiseGold() {
            return praiseGold;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getStatus() {
            return status;
        }

        public String getRatio() {
            return ratio;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        /**
         * Declared after the accessors, but parcelled like the rest: signature as the second
         * value, and liveVip, age, sex and praiseGoldCount as the last four.
         */
        private String signature;
        private int liveVip;
        private int age;
        private int sex;
        private int praiseGoldCount;

        /**
         * Its constructor is protected, so code outside this package and its subclasses gets
         * instances through CREATOR or by deserialising a parent ObjEntity.
         */
        public static class TagListEntity implements Parcelable {
            private String topicId;
            private int tagId;
            private String id;
            private String tagName;

            /**
             * Reads topicId, tagId, id, tagName in the order writeToParcel below writes them;
             * swapping two string reads would silently exchange their values, and moving the tagId
             * read would misalign the int with a string.
             */
            protected TagListEntity(Parcel in) {
                topicId = in.readString();
                tagId = in.readInt();
                id = in.readString();
                tagName = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(topicId);
                dest.writeInt(tagId);
                dest.writeString(id);
                dest.writeString(tagName);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<TagListEntity> CREATOR = new Creator<TagListEntity>() {
                @Override
                public TagListEntity createFromParcel(Parcel in) {
                    return new TagListEntity(in);
                }

                @Override
                public TagListEntity[] newArray(int size) {
                    return new TagListEntity[size];
                }
            };

            public void setTopicId(String topicId) {
                this.topicId = topicId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public String getTopicId() {
                return topicId;
            }

            public int getTagId() {
                return tagId;
            }

            public String getId() {
                return id;
            }

            public String getTagName() {
                return tagName;
            }
        }
    }
}
