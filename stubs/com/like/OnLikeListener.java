// Stands in for LikeButton's OnLikeListener (com.like), which no registry serves: told when the
// user's tap turns a LikeButton on or off. Written from the app's callers.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
