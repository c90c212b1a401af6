/*
 * Singly linked list node holding a fixed value; append recurses to the tail and attaches a new
 * node there, then returns the node it was called on so calls can chain.
 */
package app.contextcheck;

public class ChainNode<Node>
{
    public final Node value;
    public ChainNode<Node> next;

    public ChainNode( Node value)
    {
        this.value = value;
    }

    public ChainNode<Node> append(Node value)
    {
        if( null != this.next)
        {
            this.next.append(value);
        }
        else
        {
            this.next = new ChainNode<Node>(value);
        }

        return this;
    }
}
