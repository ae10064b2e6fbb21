package app.music;

/**
 * Music favourite action handler contract.
 */
public interface MusicFavouriteHandler {

    void favourCurrentMusic();

}
