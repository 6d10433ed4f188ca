package chip.platform;

/**
 * Stand-in for the CHIP Android library's ChipMdnsCallbackImpl (that library is not available): the
 * platform is handed one and the stand-in uses nothing of it.
 */
public class ChipMdnsCallbackImpl {
}
