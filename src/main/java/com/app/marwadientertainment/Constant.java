package com.app.marwadientertainment;

/**
 * Server addresses, the JSON keys of its replies, and the statics that hand a video or a list to
 * the next screen.
 */
public class Constant {

    // The app's API server; every address below is built from it.
    public static final String SERVER_URL = "http://127.0.0.1:8642/";

    // The offset or the playlist id is appended to these.
    public static final String GET_VIDEOS = SERVER_URL + "videos?offset=";
    public static final String GET_TRENDING_VIDEOS = SERVER_URL + "trending?offset=";
    public static final String GET_VIDEO_LIST = SERVER_URL + "playlist?id=";
    public static final String GET_PLAYLIST = SERVER_URL + "playlists";
    public static final String GET_ABOUT_PRIVACY_TERMS = SERVER_URL + "pages";
    public static final String UPDATE_VIEW_COUNT = SERVER_URL + "view?id=";

    // videos per page
    public static final int PAGE_LIMIT = 10;

    public static final String DATA = "data";
    public static final String P_ID = "id";
    public static final String P_NAME = "name";
    public static final String P_IMAGE = "image";
    public static final String V_ID = "id";
    public static final String V_TITLE = "title";
    public static final String V_DES = "description";
    public static final String V_DURATION = "duration";
    public static final String V_VIDEO_ID = "video_id";
    public static final String V_VIEW = "views";
    public static final String ABOUT_US = "about_us";
    public static final String PRIVACY_POLICY = "privacy_policy";
    public static final String TERMS_CONDITIONS = "terms_conditions";

    // the values of type
    public static final String DEFAULT = "default";
    public static final String FAV = "fav";
    public static final String TRENDING = "trending";

    // thumbnail: PRE_LINK + YouTube id + IMAGE_QUALITY
    public static String PRE_LINK = "https://img.youtube.com/vi/";
    public static final String IMAGE_QUALITY = "/mqdefault.jpg";
    public static final String YOUTUBE_PRE_LINK = "https://www.youtube.com/watch?v=";
    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=";

    // placeholder: no YouTube Data API key exists here
    public static String DEVELOPER_KEY = "developer-key";

    public static String videoId, videoName, VIDEO_ID, videoDes, duration;
    public static String type = DEFAULT;
    public static String PlayListId, PlayListName;
}
