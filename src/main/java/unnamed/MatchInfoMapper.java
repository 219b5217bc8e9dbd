package unnamed;

/**
 * EntityMapper under the name the post-editing service uses (fillPostTime).
 */
public class MatchInfoMapper extends EntityMapper {
}
