/*
 * Represents one song, with fields that Gson maps from snake_case JSON keys, plus two factories
 * that build an item from SDK audio objects. Both factories copy the audio id into id, mid and
 * audioId and fill in the album, artist and original song name. Only the Template.AudioInfo
 * factory also sets the cover URL and the vip, original-singing and payment flags. Any field a
 * factory leaves alone keeps its Java default: null for strings, zero for numbers and false for
 * flags.
 */
package com.xiaomi.voiceassistant.fastjson.music;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.Template;

public class MusicItem{
	@SerializedName("song")
	private String song;

	@SerializedName("cover_url")
	private String coverUrl;

	/**
	 * Its accessors are named isIsVisible and setIsVisible, which differs from the pattern used by
	 * the other flags.
	 */
	@SerializedName("is_visible")
	private boolean isVisible;

	@SerializedName("artist")
	private String artist;

	@SerializedName("album_name")
	private String albumName;

	@SerializedName("cp_song_id")
	private int cpSongId;

	@SerializedName("global_id")
	private String globalId;

	@SerializedName("cp_id")
	private int cpId;

	@SerializedName("cp")
	private String cp;

	/**
	 * Stored as an int: the AppAudioItem factory parses it from a string, while the AudioInfo
	 * factory stores the value of getArtistId directly.
	 */
	@SerializedName("artist_id")
	private int artistId;

	@SerializedName("tags")
	private String tags;

	@SerializedName("all_rate")
	private String allRate;

	@SerializedName("duration")
	private int duration;

	@SerializedName("origin_song")
	private String originSong;

	@SerializedName("refer")
	private String refer;

	@SerializedName("song_rank")
	private double songRank;

	@SerializedName("copy_type")
	private String copyType;

	@SerializedName("album_id")
	private String albumId;

	@SerializedName("id")
	private String id;

	@SerializedName("mid")
	private String mid;

	@SerializedName("is_vip")
	private boolean isVip;

	@SerializedName("is_original_singing")
	private boolean isOriginalSinging;

	/**
	 * The JSON key here is payment, without the is_ prefix that the other flags carry.
	 */
	@SerializedName("payment")
	private boolean isPayment;

	/**
	 * Only the AudioInfo factory sets this, and only to false, which is already the default; like
	 * every other field, it is still read from and written to JSON.
	 */
	@SerializedName("is_loaded_cover")
	private boolean isLoadedCover;

	/**
	 * 音频id
	 */
	@SerializedName("audio_id")
	private String audioId;

	public String getAlbumId(){
		return albumId;
	}

	public String getAlbumName(){
		return albumName;
	}

	public String getAllRate(){
		return allRate;
	}

	public String getArtist(){
		return artist;
	}

	public int getArtistId(){
		return artistId;
	}

	public String getAudioId() {
		return audioId;
	}

	public String getCopyType(){
		return copyType;
	}

	public String getCoverUrl(){
		return coverUrl;
	}

	public String getCp(){
		return cp;
	}

	public int getCpId(){
		return cpId;
	}

	public int getCpSongId(){
		return cpSongId;
	}

	public int getDuration(){
		return duration;
	}

	public String getGlobalId(){
		return globalId;
	}

	public String getId(){
		return id;
	}

	public String getMid(){
		return mid;
	}

	public String getOriginSong(){
		return originSong;
	}

	public String getRefer(){
		return refer;
	}

	public String getSong(){
		return song;
	}

	public double getSongRank(){
		return songRank;
	}

	public String getTags(){
		return tags;
	}

	public boolean isIsVisible(){
		return isVisible;
	}

	public boolean isLoadedCover() {
		return isLoadedCover;
	}

	public boolean isOriginalSinging() {
		return isOriginalSinging;
	}

	public boolean isPayment() {
		return isPayment;
	}

	public boolean isVip(){
		return isVip;
	}

	public void setAlbumId(String albumId){
		this.albumId = albumId;
	}

	public void setAlbumName(String albumName){
		this.albumName = albumName;
	}

	public void setAllRate(String allRate){
		this.allRate = allRate;
	}

	public void setArtist(String artist){
		this.artist = artist;
	}

	public void setArtistId(int artistId){
		this.artistId = artistId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public void setCopyType(String copyType){
		this.copyType = copyType;
	}

	public void setCoverUrl(String coverUrl){
		this.coverUrl = coverUrl;
	}

	public void setCp(String cp){
		this.cp = cp;
	}

	public void setCpId(int cpId){
		this.cpId = cpId;
	}

	public void setCpSongId(int cpSongId){
		this.cpSongId = cpSongId;
	}

	public void setDuration(int duration){
		this.duration = duration;
	}

	public void setGlobalId(String globalId){
		this.globalId = globalId;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setIsVisible(boolean isVisible){
		this.isVisible = isVisible;
	}

	public void setLoadedCover(boolean loadedCover) {
		isLoadedCover = loadedCover;
	}

	public void setMid(String mid){
		this.mid = mid;
	}

	public void setOriginSong(String originSong){
		this.originSong = originSong;
	}

	public void setOriginalSinging(boolean originalSinging) {
		isOriginalSinging = originalSinging;
	}

	public void setPayment(boolean payment) {
		isPayment = payment;
	}

	public void setRefer(String refer){
		this.refer = refer;
	}

	public void setSong(String song){
		this.song = song;
	}

	public void setSongRank(double songRank){
		this.songRank = songRank;
	}

	public void setTags(String tags){
		this.tags = tags;
	}

	public void setVip(boolean vip){
		isVip = vip;
	}

	/**
	 * Copies an AudioInfo into a new item; id, mid and audioId all come from getAudioId, so the
	 * three normally match. The song field is never set and stays null.
	 */
	public static MusicItem createFromAudioInfo(Template.AudioInfo info) {
		MusicItem item = new MusicItem();
		item.setId(info.getAudioId());
		item.setMid(info.getAudioId());
		item.setAlbumName(info.getAlbumName());
		item.setAlbumId(info.getAlbumId());
		item.setArtist(info.getArtistName());
		item.setArtistId(info.getArtistId());
		item.setOriginSong(info.getAudioName());
		// The URL comes from the first cover source only, so the cover must have at least one
		// source; on an empty list, get(0) throws.
		item.setCoverUrl(info.getCover().getSources().get(0).getUrl());
		// Each of the three optional flags is stored as false when it is absent.
		item.setVip(info.isVip().isPresent() ? info.isVip().get() : false);
		item.setOriginalSinging(info.isOriginal().isPresent() ? info.isOriginal().get() : false);
		item.setPayment(info.isPayment().isPresent() ? info.isPayment().get() : false);
		// Sets the default value explicitly, so every item built here starts with its cover marked
		// as not loaded.
		item.setLoadedCover(false);
		// A null or empty audio id is stored as "" here, while id and mid above keep the raw
		// value; for a null id, audioId becomes "" but id and mid stay null.
		item.setAudioId(!TextUtils.isEmpty(info.getAudioId()) ? info.getAudioId() : "");
		return item;
	}

	/**
	 * Builds a lighter item from an AppAudioItem: the cover URL and the flags are not set, so
	 * coverUrl stays null and every flag stays false.
	 */
	public static MusicItem createFromAudioInfo(AudioPlayer.AppAudioItem item) {
		MusicItem musicItem = new MusicItem();
		musicItem.setId(item.getAudioId());
		musicItem.setMid(item.getAudioId());
		musicItem.setAlbumName(item.getAlbumName());
		musicItem.setAlbumId(item.getAlbumId());
		musicItem.setArtist(item.getArtistName());
		// The artist id arrives as a string and is parsed to an int, so "1024" becomes 1024; a
		// null or non-numeric value makes Integer.parseInt throw NumberFormatException out of this
		// factory.
		musicItem.setArtistId(Integer.parseInt(item.getArtistId()));
		musicItem.setOriginSong(item.getAudioName());
		musicItem.setAudioId(!TextUtils.isEmpty(item.getAudioId()) ? item.getAudioId() : "");
		return musicItem;
	}

	@Override
 	public String toString(){
		// Quotes every value, numbers and booleans included, and labels each one with its JSON
		// key.
		return 
			"MusicItem{" + 
			"song = '" + song + '\'' + 
			",cover_url = '" + coverUrl + '\'' + 
			",is_visible = '" + isVisible + '\'' + 
			",artist = '" + artist + '\'' + 
			",album_name = '" + albumName + '\'' + 
			",cp_song_id = '" + cpSongId + '\'' + 
			",global_id = '" + globalId + '\'' + 
			",cp_id = '" + cpId + '\'' + 
			",cp = '" + cp + '\'' + 
			",artist_id = '" + artistId + '\'' + 
			",tags = '" + tags + '\'' + 
			",all_rate = '" + allRate + '\'' + 
			",duration = '" + duration + '\'' + 
			",origin_song = '" + originSong + '\'' + 
			",refer = '" + refer + '\'' + 
			",song_rank = '" + songRank + '\'' + 
			",copy_type = '" + copyType + '\'' + 
			",album_id = '" + albumId + '\'' + 
			",id = '" + id + '\'' + 
			",mid = '" + mid + '\'' + 
			",is_vip = '" + isVip + '\'' + 
			",is_original_singing = '" + isOriginalSinging + '\'' +
			",payment = '" + isPayment + '\'' +
			",is_loaded_cover = '" + isLoadedCover + '\'' + 
			",audio_id = '" + audioId + '\'' + 
			"}";
		}
}
