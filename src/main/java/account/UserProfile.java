/*
 * Plain mutable holder for a user's nickname, avatar URL, gender and birthday; the getters return
 * the stored objects themselves, so changing the returned Calendar changes the profile.
 */
package account;

import com.xiaomi.accountsdk.account.data.Gender;

import java.util.Calendar;

public class UserProfile {
    public String nickname;

    public String avatarUrl;

    public Gender gender;

    public Calendar birthday;

    public UserProfile(String nickname, String avatarUrl, Calendar birthday, Gender gender) {
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.birthday = birthday;
    }

    public Calendar getBirthday() {
        return birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
