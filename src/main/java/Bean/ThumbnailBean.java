package Bean;

/**
 * One card: the path of its image, in the form Constants.imagePath gives.
 */
public class ThumbnailBean {
    private final String imagePath;

    public ThumbnailBean(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
