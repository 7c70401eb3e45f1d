package bottomsheet

/** The sheet's state, kept by the fragment as moreState. */
class MoreState
