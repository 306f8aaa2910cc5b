/*
 * Maps one video from API JSON into the YouTubeVideo table, while its tag and ad lists exist only
 * on the parsed object. getCurrentAd picks which of the video's ads to show now, using per-device
 * show timestamps that YoutubeAdLocalDataHelper keeps in shared preferences, and records the
 * chosen ad as shown before returning it.
 */
package net.selrevan.enacastandroid.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Table(name = "YouTubeVideo")
public class YouTubeVideo extends Model {

    @Expose
    @SerializedName("id")
    @Column(name = "EnacastId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int enacast_id;

    @Expose
    @SerializedName("name")
    @Column(name = "Name")
    private String name;

    @Expose
    @SerializedName("description")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("youtube_link")
    @Column(name = "Youtube_link")
    private String youtube_link;

    @Expose
    @SerializedName("youtube_id")
    @Column(name = "Youtube_id")
    private String youtubeID;

    @SerializedName("youtube_video_tags")
    public List<YouTubeVideoTag> tags;

    @Expose
    @SerializedName("youtube_video_ads")
    private List<YouTubeVideoAd> ads;

    public String getName() {
        return name;
    }

    public String getDescription() { return description; }

    public int getEnacast_id() {
        return enacast_id;
    }

    public static YouTubeVideo getByEnacastId(long video_id) {
        return new Select()
                .from(YouTubeVideo.class)
                .where("EnacastId = ?", video_id)
                .executeSingle();
    }

    public String getYoutubeID() {
        return youtubeID;
    }

    public List<YouTubeVideoAd> getAds() {
        return ads;
    }

    /**
     * Returns null when no ad qualifies. getAds() must be non-null, so call this on a parsed
     * instance.
     */
    public YouTubeVideoAd getCurrentAd() {
        YouTubeVideoAd best_ad_candidate;

        ArrayList<YouTubeVideoAd> ad_candidates = new ArrayList<>();

        // Ads are scanned in list order, and the first one that is due wins at once: either a
        // show-once ad with no interval that was never shown, or an ad with an interval whose last
        // show is more than that many seconds ago or never happened.
        for (int i=0; i<getAds().size(); i++) {
            best_ad_candidate = getAds().get(i);

            if (best_ad_candidate.isShow_once_per_device() && best_ad_candidate.getShow_once_per_device_every() == 0 && best_ad_candidate.neverShowed()) {
                best_ad_candidate.hit_showed();
                return best_ad_candidate;
            }

            // For example, with every = 3600 and a last show 4000 s ago, 4000 > 3600 so the ad is
            // shown, but at exactly 3600 s it still waits.
            if (best_ad_candidate.getShow_once_per_device_every() > 0) {
                long ago_showed = best_ad_candidate.getTimeAgoShowed();

                if (ago_showed > best_ad_candidate.getShow_once_per_device_every() || ago_showed == -1) {
                    best_ad_candidate.hit_showed();
                    return best_ad_candidate;
                }
            }

            // Only ads with neither restriction enter the fallback pool, so a show-once ad already
            // shown or an interval ad not yet due is skipped entirely.
            if (best_ad_candidate.isShow_once_per_device() == false && best_ad_candidate.getShow_once_per_device_every() == 0) {
                ad_candidates.add(best_ad_candidate);
            }
        }

        best_ad_candidate = null;

        // Among the unrestricted ads, pick the one shown longest ago
        for (int i=0; i<ad_candidates.size(); i++) {
            // For example, with candidates shown 50 s ago, never, and 100 s ago, the first is
            // taken, then replaced by the never-shown one, which then holds against the 100 s ad.
            YouTubeVideoAd ad = ad_candidates.get(i);

            // A never-shown ad reports -1 and ranks above any ad already shown. A strict >
            // keeps the earlier ad on ties.
            if (best_ad_candidate == null || (!best_ad_candidate.neverShowed() && (ad.neverShowed() || ad.getTimeAgoShowed() > best_ad_candidate.getTimeAgoShowed()))) {
                best_ad_candidate = ad;
            }
        }

        // Recording the show here means the next call sees this ad as just shown, which favours a
        // different unrestricted ad.
        if (best_ad_candidate != null) best_ad_candidate.hit_showed();
        return best_ad_candidate;
    }
}
