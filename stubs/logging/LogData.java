// Stand-in for the speech SDK's log data type carried in Template.VideoItem (the app never reads it).
package logging;

public class LogData {
}
