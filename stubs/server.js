// Stand-in for the GMS server, which can't be had here: keeps its users in memory
// and answers the client's commands for real.
const { Server } = require('socket.io')

const io = new Server(process.env.PORT || 3000)
const users = {}

io.use((socket, next) => {
  const { appId, uid, token } = socket.handshake.query
  next(appId && uid && token ? undefined : new Error('loginFail: InvalidArgument'))
})

io.on('connection', socket => {
  const uid = socket.handshake.query.uid
  users[uid]?.disconnect()
  users[uid] = socket
  socket.on('disconnect', () => users[uid] === socket && delete users[uid])
  const commands = {
    sendMessageToPeer: d => {
      if (!users[d.peerId]) throw Object.assign(new Error('peer offline'), { code: 3 })
      users[d.peerId].emit('message', { from: uid, text: d.text, raw: d.raw })
    },
    queryPeersOnlineStatus: d => Object.fromEntries(d.userIds.map(u => [u, !!users[u]])),
    renewToken: d => { socket.handshake.query.token = d.token },
  }
  socket.on('command', (type, data, ack) => {
    try {
      ack({ code: 0, data: commands[type](data) })
    } catch (e) {
      ack({ code: e.code || 1, msg: e.message })
    }
  })
})
