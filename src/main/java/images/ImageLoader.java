package images;

public class ImageLoader {
}
