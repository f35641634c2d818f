/*
 * Builds one download observable for each asset with a non-empty url on the announcement's first
 * item, merges them into one stream and records the outcome. On completion it sets assetsStatus to
 * 1 and writes 1 to the cache. On error it writes 2 to the cache only. Cache writes are posted as
 * IO tasks rather than run inline.
 */
package app.announcement;

import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import model.Announcement;
import model.AnnouncementItem;
import model.DatePrettyPrinter;

import observers.ResultObserver;

import rx.RxObservable;

import sources.AssetObservable;

/**
 * Downloads the assets of an announcement and stores the resulting asset status in the cache.
 */
public class AnnouncementAssetDownloader {

    /**
     * Starts downloading the assets of the announcement's first item, skipping those with an
     * empty url, and marks the announcement assets as completed (1) or failed (2) when done.
     * Nothing is downloaded if the first item has no asset list.
     *
     * @param announcement {@link Announcement}
     */
    public static void downloadAssets(Announcement announcement) {

        InstabugSDKLogger.d("INSTABUG", "downloading announcement assets for: " + announcement.id);

        List<RxObservable> assetObservables = null;
        // Only the first item is read, and get(0) throws if the announcement has no items.
        AnnouncementItem firstItem = announcement.items.get(0);

        if (firstItem.visualResponses != null) {
            assetObservables = new ArrayList<>(firstItem.visualResponses.size());
            for (int i = 0; i < firstItem.visualResponses.size(); i++) {
                DatePrettyPrinter visualResponse = firstItem.visualResponses.get(i);
                // The url must be non-null because equals is called on it. A blank url gets no
                // download call.
                if (!visualResponse.url.equals("")) {
                    AssetDownloadCall call = new AssetDownloadCall(visualResponse, firstItem.id);

                    // onAssembly applies any registered RxJava assembly hook to the source and
                    // returns it unchanged if there is none.
                    RxObservable observable = RxJavaPlugins.onAssembly(
                            new AssetObservable(call)
                    );
                    assetObservables.add(observable);
                }
            }
        }

        // A null list means the item had no visual responses. A list left empty because every url
        // was blank still goes on to the merge.
        if (assetObservables == null)
            return;

        RxObservable.merge(assetObservables).subscribe(
                new ResultObserver() {
                    @Override
                    public void onNext(Object assetEntity) {
                        InstabugSDKLogger.d(this, "downloading announcement " + announcement.id + " asset started");
                    }

                    @Override
                    public void onComplete() {
                        InstabugSDKLogger.d(this, "downloading announcement " + announcement.id + " assets completed");
                        // The in-memory status is set before the cache write is posted, so readers
                        // of this object see 1 before the cache does.
                        announcement.assetsStatus = 1;
                        PoolProvider.postIOTask(new Runnable() {
                            @Override
                            public void run() {
                                AnnouncementCacheManager.updateAssetStatus(announcement.id, 1);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        // This path leaves announcement.assetsStatus as it was and changes only
                        // the cached status.
                        InstabugSDKLogger.d(this, "downloading announcement " + announcement.id + " assets failed");
                        PoolProvider.postIOTask(new Runnable() {
                            @Override
                            public void run() {
                                AnnouncementCacheManager.updateAssetStatus(announcement.id, 2);
                            }
                        });
                    }
                });
    }
}
