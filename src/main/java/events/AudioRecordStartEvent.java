package events;

/**
 * Posted on the bus key "audio_record_start_event" when recording from the car starts; the event
 * carries nothing but its arrival.
 */
public interface AudioRecordStartEvent {
}
