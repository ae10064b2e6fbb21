package notification;

/**
 * One phone notification as the car shows it (ControlChannel.sendNotification). Ids of -1 mean no
 * pending intent; null icons and titles are left out of the message.
 */
public class ItemModel {
    private final int id;
    private final String packageName;
    private final boolean ongoing;
    private final String contentTitle;
    private final String contentText;
    private int contentIntentId = -1;
    private byte[] icon;
    private byte[] bigIcon;
    private String actionFirstTitle;
    private String actionSecondTitle;
    private String actionThirdTitle;
    private int actionFirstPendingIntentId = -1;
    private int actionSecondPendingIntentId = -1;
    private int actionThirdPendingIntentId = -1;

    public ItemModel(int id, String packageName, boolean ongoing, String contentTitle, String contentText) {
        this.id = id;
        this.packageName = packageName;
        this.ongoing = ongoing;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public int getContentIntentId() {
        return contentIntentId;
    }

    public byte[] getIcon() {
        return icon;
    }

    public byte[] getBigIcon() {
        return bigIcon;
    }

    public String getActionFirstTitle() {
        return actionFirstTitle;
    }

    public String getActionSecondTitle() {
        return actionSecondTitle;
    }

    public String getActionThirdTitle() {
        return actionThirdTitle;
    }

    public int getActionFirstPendingIntentId() {
        return actionFirstPendingIntentId;
    }

    public int getActionSecondPendingIntentId() {
        return actionSecondPendingIntentId;
    }

    public int getActionThirdPendingIntentId() {
        return actionThirdPendingIntentId;
    }

    @Override
    public String toString() {
        return "ItemModel{id=" + id + ", pkg=" + packageName + ", title=" + contentTitle + "}";
    }
}
