// Stand-in for the speech SDK's soft-data type carried in Template.MemoryBaseInfo (the app never reads it).
package data;

public class SoftData {
}
