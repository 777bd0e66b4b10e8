// Stand-in for WildFireChat's Conversation (cn.wildfirechat.model): written from this app's callers.
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation: its type, the other party's IM user id and the line. Passed in intents under
 * the key "conversation".
 */
public class Conversation implements Parcelable {

    /**
     * Single is the only type here, while WildFireChat's ConversationType also has Group, ChatRoom
     * and Channel, among others.
     */
    public enum ConversationType {
        Single
    }

    public ConversationType type;
    public String target;
    public int line;

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }

    protected Conversation(Parcel in) {
        type = ConversationType.values()[in.readInt()];
        target = in.readString();
        line = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(target);
        dest.writeInt(line);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) return false;
        Conversation c = (Conversation) o;
        return type == c.type && line == c.line && target != null && target.equals(c.target);
    }

    @Override
    public int hashCode() {
        return (target == null ? 0 : target.hashCode()) * 31 + line;
    }
}
