/*
 * Reads Picasa Web albums and their photos through the GData PicasawebService and hands the
 * results to an OnCompleteListener. One constructor sets the user id and the service, for listing
 * albums with getAlbum. The other wraps a single AlbumEntry, for listing that album's photos with
 * getAlbumImages. getAlbum turns each entry of the user feed into a GooglePhotosAlbum that carries
 * its name, its first thumbnail URL and the AlbumEntry itself, which can later be passed to the
 * second constructor. Both methods fetch synchronously on the calling thread and report errors
 * through onError.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.util.Log;

import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.data.media.mediarss.MediaContent;
import com.google.gdata.data.photos.AlbumEntry;
import com.google.gdata.data.photos.AlbumFeed;
import com.google.gdata.data.photos.GphotoEntry;
import com.google.gdata.data.photos.GphotoFeed;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.data.photos.UserFeed;
import com.google.gdata.util.ServiceException;
import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.model.GooglePhotosAlbum;
import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.FacebookResponseMapper;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GooglePhotosApi implements AlbumsRepository {

    /**
     * The field is static, so the service passed to the first constructor is also seen by
     * instances built from an AlbumEntry and by getFeed on any instance.
     */
    private static PicasawebService picasaService;

    private String userId;
    private AlbumEntry albumEntry;

    public GooglePhotosApi(String userId, PicasawebService picasaService, FacebookResponseMapper responseMapper) {
        this.userId = userId;
        GooglePhotosApi.picasaService = picasaService;
    }

    public GooglePhotosApi(AlbumEntry albumEntry) {
        this.albumEntry = albumEntry;
    }


    @Override
    public void getAlbum(final OnCompleteListener onCompleteListener) throws GetAlbumsException {

        try {
            // A system property can override the base URL. The user id is appended directly to it,
            // so the base must end with a slash.
            String albumUrl = System.getProperty("nextpix.picasa.url", "https://picasaweb.google.com/data/feed/api/user/") + userId;

            UserFeed userFeed = getFeed(albumUrl, UserFeed.class);

            List<GooglePhotosAlbum> googlePhotosAlbums = new ArrayList<>();
            List<GphotoEntry> feed = userFeed.getEntries();
            for (GphotoEntry album : feed) {
                // Wrapping the generic entry as an AlbumEntry exposes album fields such as the
                // name and the thumbnails.
                AlbumEntry ae = new AlbumEntry(album);
                Log.d("Album name {}", ae.getName() + " " + ae.getPhotosUsed());

                GooglePhotosAlbum googlePhotosAlbum = new GooglePhotosAlbum();
                googlePhotosAlbum.setAlbumName(ae.getName());

                // Only the first media thumbnail becomes the cover path.
                String thumbnailPath = ae.getMediaThumbnails().get(0).getUrl();
                googlePhotosAlbum.setCoverPhotoPath(thumbnailPath);

                googlePhotosAlbum.setAlbumEntry(ae);

                googlePhotosAlbums.add(googlePhotosAlbum);
            }

            // No paging is done here, so the cursor passed on is always empty.
            onCompleteListener.onComplete(googlePhotosAlbums, "");
        } catch (IOException e) {
            e.printStackTrace();
            onCompleteListener.onError();
        } catch (ServiceException e) {
            e.printStackTrace();
            onCompleteListener.onError();
        }
    }

    @Override
    public void getPaginatedAlbums(String nextPage, OnCompleteListener onCompleteListener) throws GetAlbumsException {

    }

    @Override
    public void getAlbumImages(OnCompleteListener onCompleteListener) throws GetAlbumsException {

        try {
            AlbumFeed feed = albumEntry.getFeed();
            List<Image> photos = new ArrayList<>();
            List<GphotoEntry> feedEntries = feed.getEntries();

            for (GphotoEntry photo : feedEntries) {
                PhotoEntry pe = new PhotoEntry(photo);

                Image image = new Image();
                List<MediaContent> mediaContents = pe.getMediaContents();
                // Each photo's URL is taken from its first media content only.
                MediaContent mediaContent = mediaContents.get(0);

                image.setImageUrl(mediaContent.getUrl());
                photos.add(image);
            }

            onCompleteListener.onComplete(photos, "");

        } catch (Exception e) {
            e.printStackTrace();
            onCompleteListener.onError();
        }
    }

    public <T extends GphotoFeed> T getFeed(String feedHref,
                                            Class<T> feedClass) throws IOException, ServiceException {

        Log.d("Get Feed URL: ", feedHref);
        return picasaService.getFeed(new URL(feedHref), feedClass);
    }
}
