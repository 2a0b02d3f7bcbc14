package unnamed;

/**
 * Marks a class as one of the app's database entities, the rows its greenDAO session stores and
 * that the DaoSession2 repository takes.
 */
public interface Entity {
}
